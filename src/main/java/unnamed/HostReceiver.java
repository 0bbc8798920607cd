/*
 * Receives broadcasts for ActionButtonWebview. "finish_all_activities_close_app" finishes the
 * host, "clear_cookies" clears cookies, and "action_progress_update" posts a ReceiverProgressTask
 * holding the intent to the UI thread. Any exception, including one from a null action, is
 * swallowed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaralin.activities.ActionButtonWebview;

public final class HostReceiver extends BroadcastReceiver {
    /**
     * Read by ReceiverProgressTask to match the category id and update this host.
     */
    final ActionButtonWebview host;

    private HostReceiver(ActionButtonWebview host) {
        this.host = host;
    }

    public HostReceiver(ActionButtonWebview host, byte b) {
        this(host);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("finish_all_activities_close_app")) {
                host.finish();
            } else if (intent.getAction().equals("clear_cookies")) {
                ActionButtonWebview.clearCookies();
                Log.e("ActionWebviewButton", "Clear Cookies methos was called");
            } else if (intent.getAction().equals("action_progress_update")) {
                host.runOnUiThread(new ReceiverProgressTask(HostReceiver.this, intent));
            }
        } catch (Exception e) {
        }
    }
}
