/*
 * Runnable with an empty run(); it stores a GridActivity.MyReceiver reference and never reads it.
 */
package unnamed;

import com.quaralin.activities.GridActivity;

public final class ReceiverNoOpRunnable
implements Runnable {
    final GridActivity.MyReceiver receiver;

    public ReceiverNoOpRunnable(GridActivity.MyReceiver myReceiver) {
        this.receiver = myReceiver;
    }

    public final void run() {
    }
}
