/*
 * Runnable that hides the screen's audio message text by setting it GONE; it touches a view, so it
 * must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class HideViewRunnable2 implements Runnable {
    final VideoPlayerScreen screen;

    public HideViewRunnable2(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        VideoPlayerScreen.getAudioMessageText(screen).setVisibility(View.GONE);
    }
}
