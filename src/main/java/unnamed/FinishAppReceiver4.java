/*
 * Finishes the FormBuilderPagesActivity it was built with when it receives an intent whose action
 * is "finish_all_activities_close_app"; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class FinishAppReceiver4
extends BroadcastReceiver {
    final FormBuilderPagesActivity activity;

    public FinishAppReceiver4(FormBuilderPagesActivity formBuilderPagesActivity) {
        this.activity = formBuilderPagesActivity;
    }

    /**
     * The byte argument is ignored; this is the same as the one-argument constructor.
     */
    public FinishAppReceiver4(FormBuilderPagesActivity formBuilderPagesActivity, byte unused) {
        this(formBuilderPagesActivity);
    }

    public final void onReceive(Context context, Intent intent) {
        // An intent without an action makes getAction() return null, and the resulting exception
        // is caught, so the broadcast is dropped.
        try {
            if (intent.getAction().equals("finish_all_activities_close_app")) {
                this.activity.finish();
                return;
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }
}
