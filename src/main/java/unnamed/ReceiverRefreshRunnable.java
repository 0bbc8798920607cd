/*
 * Calls GridActivity.refreshInboxCount on the activity taken from the stored MyReceiver; run()
 * does nothing else.
 */
package unnamed;

import com.quaralin.activities.GridActivity;

public final class ReceiverRefreshRunnable
implements Runnable {
    final GridActivity.MyReceiver receiver;

    public ReceiverRefreshRunnable(GridActivity.MyReceiver myReceiver) {
        this.receiver = myReceiver;
    }

    public final void run() {
        GridActivity.refreshInboxCount(GridActivity.MyReceiver.getActivity(this.receiver));
    }
}
