/*
 * Moves the comments list to its end by selecting position getCount(), one past the last index.
 * The count is read when the task runs, so items added before then are counted.
 */
package unnamed;

import com.quaralin.activities.CommentsDialogThemeActivity;

public final class CommentsScrollRunnable implements Runnable {

    final CommentsDialogThemeActivity activity;
    public CommentsScrollRunnable(CommentsDialogThemeActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.commentsList.setSelection(activity.commentsList.getCount());
    }
}
