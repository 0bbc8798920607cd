/*
 * Broadcast receiver for the comments dialog that handles likes updates and the close-app action.
 * For a likes update it reads like_count from a nested bundle and checks whether the content is a
 * favourite in the local database. It writes the new like state through AppUtils.updateLikes, then
 * posts AddLikeRunnable or RemoveLikeRunnable to the activity's handler. Errors are logged instead
 * of thrown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.CommentsDialogThemeActivity;

public final class LikesUpdateReceiver extends BroadcastReceiver
{

    public LikesUpdateReceiver(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        activity = commentsdialogthemeactivity;
    }

    public LikesUpdateReceiver(CommentsDialogThemeActivity commentsdialogthemeactivity, byte unused)
    {
        this(commentsdialogthemeactivity);
    }

    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            if (intent.getAction().equals("action_update_likes_views"))
            {
                // The extras must hold a Bundle under "bundle"; otherwise the exception reaches
                // the logging catch.
                int i = intent.getExtras().getBundle("bundle").getInt("like_count");
                // Content not marked as a favourite is written with 1 and gets the add runnable. A
                // favourite is written with 0 and gets the remove runnable.
                if (!AppDatabase.getInstance().isFavourite(activity.contentId))
                {
                    AppUtils.updateLikes(context, activity.contentId, 1, i);
                    CommentsDialogThemeActivity.getHandler(activity).post(new AddLikeRunnable(this));
                } else if (AppDatabase.getInstance().isFavourite(activity.contentId))
                {
                    AppUtils.updateLikes(context, activity.contentId, 0, i);
                    CommentsDialogThemeActivity.getHandler(activity).post(new RemoveLikeRunnable(this));
                }
            }
            // This action is checked separately from the likes action and finishes the dialog.
            if (intent.getAction().equals("finish_all_activities_close_app"))
            {
                activity.finish();
            }
        }
        catch (Exception exception)
        {
            AppUtils.logError(9079, "Error in onReceive CommentsDialogThemeActivity:" + exception.toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
        }
    }

    final CommentsDialogThemeActivity activity;
}
