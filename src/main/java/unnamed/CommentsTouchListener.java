/*
 * On any touch of the view it is attached to, this resizes the dialog and shrinks the emoji
 * container to 1 pixel, invisible. Returning false lets the view still handle the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsTouchListener implements View.OnTouchListener {
    final CommentsDialogThemeActivity activity;
    public CommentsTouchListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event){
        CommentsDialogThemeActivity.resizeDialog(activity);
        activity.emojiconsContainer.getLayoutParams().height=1;
        activity.emojiconsContainer.setVisibility(View.INVISIBLE);
        return false;
    }
}
