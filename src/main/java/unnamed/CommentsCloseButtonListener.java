/*
 * Closes CommentsDialogThemeActivity on click. It calls finishWithResult before finish, then
 * replaces the transition with no enter animation and a zoom-out exit.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsCloseButtonListener implements View.OnClickListener{
    final CommentsDialogThemeActivity activity;
    public CommentsCloseButtonListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view){
        CommentsDialogThemeActivity.finishWithResult(activity);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.zoom_out);
    }
}
