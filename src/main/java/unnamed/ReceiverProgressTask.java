/*
 * Runs on the UI thread for HostReceiver. When the bundle's downloadContentCid equals "cat" plus
 * the host's categoryId, for example "cat42" for id 42, it passes the bundle's
 * action_progress_update int to setProgressPercent. Progress for any other download is ignored.
 */
package unnamed;

import android.content.Intent;

import com.quaralin.activities.ActionButtonWebview;

final class ReceiverProgressTask implements Runnable {
    final HostReceiver receiver;
    private final Intent intent;

    ReceiverProgressTask(HostReceiver hostReceiver, Intent i) {
    receiver=hostReceiver;
    intent=i;
    }

    @Override
    public final void run() {
        if(intent.getExtras().getBundle("bundle").getString("downloadContentCid").equalsIgnoreCase("cat" + receiver.host.categoryId)){
            ActionButtonWebview.setProgressPercent(receiver.host, intent.getExtras().getBundle("bundle").getInt("action_progress_update"));
        }
    }
}
