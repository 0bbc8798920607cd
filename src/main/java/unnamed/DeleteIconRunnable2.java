/*
 * Swaps the download icon of the receiver's activity to the delete drawable; the receiver posts
 * this when content deletion is declined.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

final class DeleteIconRunnable2 implements Runnable {
	final DownloadEventReceiver receiver;
	DeleteIconRunnable2(DownloadEventReceiver downloadEventReceiver)
	{
		this.receiver = downloadEventReceiver;
	}
	@Override
	public final void run() {
		VideoScreenActivity.getDownloadImage(receiver.activity).setImageResource(R.drawable.delete);
	}
}
