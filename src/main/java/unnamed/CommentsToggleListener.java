/*
 * Switches the comments dialog from the comments panel to the likes panel. It hides the soft
 * keyboard, hides the first-like prompt when likesCount parses above zero and slides the likes
 * layout in. Likes are fetched once with a CommentsLoadTask while the likes list has no adapter;
 * after that commentsAdapter is only refreshed.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsToggleListener implements View.OnClickListener {
    final CommentsDialogThemeActivity activity;
    public CommentsToggleListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view){
        activity.commentsLayout.setVisibility(View.GONE);
        activity.likesLayout.setVisibility(View.VISIBLE);
        // A null or non-numeric likesCount throws and is ignored, leaving the prompt as it was.
        // The keyboard is hidden before the parse, so it is dismissed even then.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            if (Integer.parseInt(activity.likesCount) > 0) {
                activity.firstLikePrompt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        activity.likesLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
        if (activity.likesList.getAdapter() == null) {
            CommentsDialogThemeActivity.setCommentsTask(activity, (CommentsLoadTask) new CommentsLoadTask(activity).execute(new String[]{activity.contentId, "getLikes"}));
        } else {
            activity.commentsAdapter.notifyDataSetChanged();
        }
    }
}
