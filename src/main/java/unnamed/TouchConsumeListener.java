/*
 * Consumes every touch event by returning true, so the view's own touch and click handling never
 * runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class TouchConsumeListener implements View.OnTouchListener {
    final VideoPlayerScreen screen;

    public TouchConsumeListener(VideoPlayerScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
