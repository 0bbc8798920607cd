/*
 * Closes a themed dialog activity and, for some type codes, broadcasts a follow-up action: 20
 * finishes the splash screen, 26 switches to login, and 18 closes all activities.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaralin.activities.DialogThemeActivity;

public final class DialogCloseListener implements View.OnClickListener {
    public DialogCloseListener(DialogThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // finish only schedules the close, so reading the type and broadcasting afterwards still
        // use the live activity.
        activity.finish();
        if (DialogThemeActivity.getType(activity) == 20) {
            AppUtils.sendLocalBroadcast("finish_splash", (Context)activity, null);
        } else {
            if (DialogThemeActivity.getType(activity) == 26) {
                AppUtils.sendLocalBroadcast("switch_login_activity", (Context)activity, null);
            } else {
                if (DialogThemeActivity.getType(activity) == 18) {
                    AppUtils.sendLocalBroadcast("finish_all_activities_close_app", (Context)activity, null);
                }
            }
        }
    }

    final DialogThemeActivity activity;
}
