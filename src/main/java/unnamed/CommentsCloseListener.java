/*
 * Runs the same close sequence as CommentsCloseButtonListener: finishWithResult, then finish, then
 * no enter animation and a zoom-out exit.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsCloseListener implements View.OnClickListener{
    final CommentsDialogThemeActivity activity;
    public CommentsCloseListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view){
        CommentsDialogThemeActivity.finishWithResult(activity);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.zoom_out);
    }
}
