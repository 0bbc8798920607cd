/*
 * Returns from the likes panel to the comments panel of CommentsDialogThemeActivity. It slides the
 * likes layout out to the right and shows the first-comment prompt only when the comment list is
 * empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsBackListener implements View.OnClickListener {
    final CommentsDialogThemeActivity activity;

    public CommentsBackListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view){
        activity.firstCommentPrompt.setVisibility(View.GONE);

        // If reading comments throws, the exception is ignored and the prompt stays hidden.
        try {
            if (activity.comments.size() <= 0) {
                activity.firstCommentPrompt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        activity.likesLayout.setVisibility(View.GONE);
        activity.likesLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        activity.commentsLayout.setVisibility(View.VISIBLE);
    }
}
