/*
 * Runs on the activity's handler to remove the current user's like from the likes dialog. It
 * resets the button text to worth_it and removes list entries whose trimmed user id equals the
 * activity's user id, ignoring case. It then updates the top-bar label and likesCount from the new
 * size, and shows the first-like prompt when no likes remain. Finally the list adapter is
 * refreshed, or created if missing.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

final class RemoveLikeRunnable
    implements Runnable
{

    RemoveLikeRunnable(LikesUpdateReceiver likesupdatereceiver)
    {
        receiver = likesupdatereceiver;
    }

    public final void run()
    {
        CommentsDialogThemeActivity.getProgressBar(receiver.activity).setVisibility(View.GONE);
        receiver.activity.worthItText.setText(receiver.activity.getApplicationContext().getResources().getString(R.string.worth_it));
        for (int i = 0; i < receiver.activity.likes.size(); i++)
        {
            if (receiver.activity.likes.get(i).getUser_id().trim().equalsIgnoreCase(receiver.activity.userId))
            {
                receiver.activity.likes.remove(i);
            }
        }

        receiver.activity.topBarLikesCount.setText((new StringBuilder(String.valueOf(receiver.activity.likes.size()))).append(" ").append(receiver.activity.getResources().getString(R.string.worth_its)).toString());
        receiver.activity.likesCount = Integer.toString(receiver.activity.likes.size());
        // With an empty list, the prompt inviting a first like comes back.
        if (receiver.activity.likes.size() <= 0)
        {
            receiver.activity.firstLikePrompt.setVisibility(View.VISIBLE);
        }
        if ((BaseAdapter)receiver.activity.likesList.getAdapter() != null)
        {
            ((BaseAdapter)receiver.activity.likesList.getAdapter()).notifyDataSetChanged();
        } else
        {
            // With no adapter yet, a new one reads the same shared likes list.
            receiver.activity.likesList.setAdapter(new LikesListAdapter(receiver.activity));
        }
    }

    final LikesUpdateReceiver receiver;
}
