/*
 * Touch listener that returns true for every event, so each touch counts as handled and the view's
 * own touch handling does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener2 implements View.OnTouchListener {
    final ContentParser parser;
    TouchConsumeListener2 (ContentParser clientClass) {
        parser = clientClass;
    }
    public final boolean  onTouch(View view, MotionEvent motionevent) {
        boolean ret =  true;
        return ret;
    }
}
