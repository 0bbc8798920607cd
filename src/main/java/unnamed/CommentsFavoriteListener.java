/*
 * Toggles the like on the current content from the comments dialog. It looks up the channel id for
 * this device and starts the progress animation, then hides the first-like prompt. It then sends a
 * "setLike" request with "1" when the shared currentDataVO is not a favourite and "0" when it is.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsFavoriteListener implements View.OnClickListener{
    final CommentsDialogThemeActivity activity;
    public CommentsFavoriteListener(CommentsDialogThemeActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view) {
        activity.channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(activity.getApplicationContext()), activity.getApplicationContext());
        Log.d("is fav==", "==" + AppState.getInstance().currentDataVO.isFav());
        CommentsDialogThemeActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        CommentsDialogThemeActivity.getProgressBar(activity).setBackgroundResource(R.drawable.progress_images);
        // The cast only holds because the line before set progress_images as the background. A
        // background of another type would make it throw.
        activity.loadingAnimation = (AnimationDrawable) CommentsDialogThemeActivity.getProgressBar(activity).getBackground();
        activity.loadingAnimation.start();
        if (activity.firstLikePrompt.getVisibility() == View.VISIBLE) {
            activity.firstLikePrompt.setVisibility(View.GONE);
        }
        // The two conditions cover both values of isFav, so each click sends exactly one request.
        if (!AppState.getInstance().currentDataVO.isFav()) {
            AppUtils.runRequestTask(activity, AppState.getInstance().currentCid, activity.userId, activity.channelId, "1", "setLike");
        } else if (AppState.getInstance().currentDataVO.isFav()) {
            AppUtils.runRequestTask(activity, AppState.getInstance().currentCid, activity.userId, activity.channelId, "0", "setLike");
        }
    }
}
