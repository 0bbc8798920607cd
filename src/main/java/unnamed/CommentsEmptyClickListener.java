/*
 * Click listener for CommentsDialogThemeActivity whose onClick does nothing, so a click on the
 * view it is set on has no effect.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsEmptyClickListener implements View.OnClickListener {
    final CommentsDialogThemeActivity activity;
    public CommentsEmptyClickListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View v){
    }
}
