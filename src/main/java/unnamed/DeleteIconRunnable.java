/*
 * Runnable that sets the screen's download image back to the delete drawable; VideoPlayerReceiver
 * posts it through the screen's handler when deletion is cancelled.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

// Restore delete icon after cancel
final class DeleteIconRunnable implements Runnable {
	final VideoPlayerReceiver receiver;
	
	@Override
	public final void run() {
		VideoPlayerScreen.getDownloadImage(receiver.screen).setImageResource(R.drawable.delete);
	}
	
	DeleteIconRunnable(final VideoPlayerReceiver receiver){
		this.receiver = receiver;
	}
}
