/*
 * Runnable that sets the screen's like image to the detail_likes drawable; it touches a view, so
 * it must run on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

public final class ShowLikeIconRunnable implements Runnable {
    final VideoPlayerScreen screen;

    public ShowLikeIconRunnable(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        VideoPlayerScreen.getLikeImage(screen).setImageResource(R.drawable.detail_likes);
    }
}
