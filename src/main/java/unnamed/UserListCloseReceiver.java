/*
 * Finishes the user list screen when the app-wide close broadcast arrives; any exception, such as
 * one from a null action, is swallowed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.UserListActivity;

public final class UserListCloseReceiver extends BroadcastReceiver {
    final UserListActivity activity;

    public UserListCloseReceiver(UserListActivity parent) {
        this.activity = parent;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the single-argument one.
     */
    public UserListCloseReceiver(UserListActivity parent, byte b) {
        this(parent);
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        try {
            if (arg1.getAction().equals("finish_all_activities_close_app")) {
                activity.finish();
            }
        } catch (Exception e) {

        }
    }
}
