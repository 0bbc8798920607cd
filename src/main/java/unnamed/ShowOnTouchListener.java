/*
 * Shows the full-screen button on any touch and posts HideOverlayRunnable to hide it 3000 ms
 * later. Returning false lets the touch carry on to the view.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class ShowOnTouchListener implements View.OnTouchListener {
    final VideoPlayerScreen screen;

    public ShowOnTouchListener(VideoPlayerScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //makes visible for 3 seconds on touch the icon and hides after that
        VideoPlayerScreen.getFullScreenButton(screen).setVisibility(View.VISIBLE);
        // Each touch queues its own delayed hide on a Handler for the calling thread.
        new Handler().postDelayed(new HideOverlayRunnable(this), 3000);

        return false;
    }
}
