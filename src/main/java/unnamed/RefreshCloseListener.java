/*
 * Close button for a themed dialog that marks it dismissed and finishes it. For type 10 it first
 * broadcasts refresh_view. For type 286 it broadcasts finish_all_activities_close_app, so all
 * activities close, not only the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaralin.activities.DialogThemeActivity;

public final class RefreshCloseListener implements View.OnClickListener {
    public RefreshCloseListener(DialogThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogThemeActivity.setDismissed(activity, true);
        if (DialogThemeActivity.getType(activity) != 286) {
            if (DialogThemeActivity.getType(activity) == 10) {
                AppUtils.sendLocalBroadcast("refresh_view", (Context)activity, null);
            }
            activity.finish();
            return;
        }

        AppUtils.sendLocalBroadcast("finish_all_activities_close_app", (Context)activity, null);
        activity.finish();
    }

    final DialogThemeActivity activity;
}
