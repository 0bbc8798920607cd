/*
 * Runs on the activity's handler after a likes broadcast to show the current user's like in the
 * likes dialog. It hides the progress bar and switches the like button text to undo. If no entry
 * in the list matches the user id, it appends a like entry for the user. It then refreshes the
 * top-bar count, the stored count string and the likes list. The list and counts are fields of the
 * activity, shared with LikesListAdapter and RemoveLikeRunnable.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.vo.LikesCommentsVO;

final class AddLikeRunnable
    implements Runnable
{

    AddLikeRunnable(LikesUpdateReceiver likesupdatereceiver)
    {
        receiver = likesupdatereceiver;
    }

    public final void run()
    {
        CommentsDialogThemeActivity.getProgressBar(receiver.activity).setVisibility(View.GONE);
        // Set when any entry's trimmed user id equals the activity's user id, ignoring case; the
        // loop keeps scanning after a match.
        boolean flag = false;
        for (int i = 0; i < receiver.activity.likes.size(); i++)
        {
            if (receiver.activity.likes.get(i).getUser_id().trim().equalsIgnoreCase(receiver.activity.userId))
            {
                flag = true;
            }
        }

        receiver.activity.worthItText.setText(receiver.activity.getApplicationContext().getResources().getString(R.string.undo));
        // add the current user to the likes list unless already present
        if (!flag)
        {
            LikesCommentsVO likescommentsvo = new LikesCommentsVO();
            // A like added locally has no server id, so its comment id is the user id.
            likescommentsvo.setComment_id(receiver.activity.userId);
            likescommentsvo.setComment_by_user(AppState.getInstance().metaVO.getUserVO().getName());
            likescommentsvo.setUser_id(receiver.activity.userId);
            likescommentsvo.setUser_profile_url(AppState.getInstance().metaVO.getUserVO().getUser_profile_image());
            receiver.activity.likes.add(likescommentsvo);
            if (receiver.activity.firstLikePrompt.getVisibility() == View.VISIBLE)
            {
                receiver.activity.firstLikePrompt.setVisibility(View.GONE);
            }
        }
        // The label uses the size after the add, so three likes show "3 " followed by the
        // worth_its string.
        receiver.activity.topBarLikesCount.setText((new StringBuilder(String.valueOf(receiver.activity.likes.size()))).append(" ").append(receiver.activity.getResources().getString(R.string.worth_its)).toString());
        receiver.activity.likesCount = Integer.toString(receiver.activity.likes.size());
        if ((BaseAdapter)receiver.activity.likesList.getAdapter() != null)
        {
            ((BaseAdapter)receiver.activity.likesList.getAdapter()).notifyDataSetChanged();
            // Selects the position equal to the size, one past the last index, to move the list
            // toward the newest entry.
            receiver.activity.likesList.setSelection(receiver.activity.likes.size());
        } else
        {
            // With no adapter yet, a new one reads the same shared likes list, so the added entry
            // shows.
            receiver.activity.likesList.setAdapter(new LikesListAdapter(receiver.activity));
        }
    }

    final LikesUpdateReceiver receiver;
}
