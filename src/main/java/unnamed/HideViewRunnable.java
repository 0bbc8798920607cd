/*
 * Sets the video screen's full-screen button to GONE when run, so it can be posted to a Handler or
 * a view's queue.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class HideViewRunnable implements Runnable {
    final VideoPlayerScreen screen;

    public HideViewRunnable(VideoPlayerScreen parent) {
        this.screen = parent;
    }

    public void run() {
        VideoPlayerScreen.getFullScreenButton(screen).setVisibility(View.GONE);
    }
}
