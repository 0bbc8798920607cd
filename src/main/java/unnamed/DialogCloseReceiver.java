/*
 * Broadcast receiver that finishes CategoryDialogThemeActivity on the action
 * "finish_all_activities_close_app" and ignores every other action. Any exception, such as one
 * from a null action, is logged through AppUtils.logError with code 9079.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.CategoryDialogThemeActivity;

public final class DialogCloseReceiver extends BroadcastReceiver {
    final CategoryDialogThemeActivity activity;
    public DialogCloseReceiver(CategoryDialogThemeActivity activity) {
        this.activity=activity;
    }
    /**
     * The byte argument is ignored; this overload only delegates to the one-argument constructor.
     */
    public DialogCloseReceiver(CategoryDialogThemeActivity activity, byte b) {
        this(activity);
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("finish_all_activities_close_app")) {
                activity.finish();
            }
        } catch (Exception e) {
            AppUtils.logError(9079, "Error in onReceive CategoryDialogThemeActivity:" + e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
        }
    }
}
