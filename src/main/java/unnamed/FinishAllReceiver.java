/*
 * Broadcast receiver that finishes the given UserDetailsActivity when the close-app action
 * arrives; other actions are ignored, and exceptions, such as a null action, are swallowed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.UserDetailsActivity;

public final class FinishAllReceiver extends BroadcastReceiver {
    final UserDetailsActivity activity;

    public FinishAllReceiver(UserDetailsActivity userDetailsActivity) {
        activity = userDetailsActivity;
    }

    /**
     * The byte argument is unused; this only forwards to the one-argument constructor.
     */
    public FinishAllReceiver(UserDetailsActivity userDetailsActivity, byte ignored) {
        this(userDetailsActivity);
    }

    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("finish_all_activities_close_app")) {
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
