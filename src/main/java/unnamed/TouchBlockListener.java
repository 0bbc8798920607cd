/*
 * Touch listener that returns true for every event, consuming touches so that the attached view's
 * own touch handling does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class TouchBlockListener implements View.OnTouchListener {
    final VideoPlayerScreen screen;

    public TouchBlockListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        //Intercept this touch.
        return true;
    }
}
