/*
 * Delayed hide for ShowOnTouchListener: it reaches the screen through the listener and sets the
 * screen's full-screen button to GONE.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

final class HideOverlayRunnable implements Runnable {
    final ShowOnTouchListener listener;

    HideOverlayRunnable(ShowOnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        VideoPlayerScreen.getFullScreenButton(listener.screen).setVisibility(View.GONE);
    }
}
