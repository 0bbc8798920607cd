/*
 * Stores a new comment count on the screen's data object and shows it in the comments label, which
 * Android allows only from the UI thread.
 */
package unnamed;

import com.quaralin.activities.VideoPlayerScreen;

public final class CommentCountRunnable implements Runnable {
    final VideoPlayerScreen screen;
    private final int commentCount;

    public CommentCountRunnable(VideoPlayerScreen screen, int commentCount) {
        this.screen = screen;
        this.commentCount = commentCount;
    }

    public final void run() {
        screen.dataVO.setComments(this.commentCount);
        // A count of 1 gives "1 Comment" and 5 gives "5 Comments". Zero or a negative count is
        // still stored, but the label is left unchanged.
        if (this.commentCount == 1) {
            VideoPlayerScreen.getCommentsText(screen).setText(this.commentCount + " Comment");
        } else if (this.commentCount > 0) {
            VideoPlayerScreen.getCommentsText(screen).setText(this.commentCount + " Comments");
        }
    }
}
