/*
 * Runnable that records a comment count on the activity's current content and writes it to the
 * comments label, using the count given at construction.
 */
package unnamed;

import com.quaralin.activities.VideoScreenActivity;

// Store the comment count and update its display
public final class CommentCountRunnable2 implements Runnable {
	private final int commentCount;
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		// The count is stored even when it is zero or negative; only the label update below skips
		// those values.
		activity.currentContent.setComments(this.commentCount);
		
		// Display singular/plural comment count
		if(commentCount == 1)
		{
			VideoScreenActivity.getCommentsText(activity).setText(this.commentCount+" Comment");
		}
		else if(commentCount > 0)
		{
			VideoScreenActivity.getCommentsText(activity).setText(this.commentCount+" Comments");
		}
	}
	
	public CommentCountRunnable2(final VideoScreenActivity videoScreenActivity, final int commentsCount) {
		activity = videoScreenActivity;
		commentCount = commentsCount;
	}
}
