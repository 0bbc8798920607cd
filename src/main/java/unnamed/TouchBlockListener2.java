/*
 * Touch listener that consumes every event by returning true, so touches stop at the view it is
 * attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class TouchBlockListener2 implements View.OnTouchListener {
    public TouchBlockListener2(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    final FormBuilderPagesActivity activity;
}
