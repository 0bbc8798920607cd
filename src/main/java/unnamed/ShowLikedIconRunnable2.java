/*
 * Runnable that sets the screen's like image to the like_filled_red drawable; it touches a view,
 * so it must run on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

public final class ShowLikedIconRunnable2 implements Runnable {
    final VideoPlayerScreen screen;

    public ShowLikedIconRunnable2(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        VideoPlayerScreen.getLikeImage(screen).setImageResource(R.drawable.like_filled_red);
    }
}
