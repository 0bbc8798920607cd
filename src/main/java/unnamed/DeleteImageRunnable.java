/*
 * Runnable that SlideDeckActionReceiver posts on the activity's handler; when run, it sets the
 * activity's download icon to the delete drawable.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.SlideDeckPagesActivity;

final class DeleteImageRunnable implements Runnable {
    
    final SlideDeckActionReceiver receiver;
DeleteImageRunnable(SlideDeckActionReceiver slideDeckActionReceiver) {
	this.receiver = slideDeckActionReceiver;
    }
@Override
public final void run() {
    SlideDeckPagesActivity.getDownloadIcon(receiver.activity).setImageResource(R.drawable.delete);
}
}
