/*
 * Runs on the UI thread after a failed-delete broadcast: it closes the confirm dialog and shows a
 * short error toast.
 */
package unnamed;

import android.widget.Toast;

import com.quaralin.activities.ListActivity;

final class DeleteFeedFailedRunnable implements Runnable {
	final ListActivityReceiver receiver;

	DeleteFeedFailedRunnable(final ListActivityReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run () {
		// Both steps happen only if the dialog is still open; if it was already closed, no toast
		// appears.
		if (ListActivity.getConfirmDialog(receiver.activity).isShowing ()) {
			ListActivity.getConfirmDialog(receiver.activity).dismiss ();	
			Toast.makeText (receiver.activity, "Problem occured.Action not completed", Toast.LENGTH_SHORT).show ();
		}						
	}			
}
