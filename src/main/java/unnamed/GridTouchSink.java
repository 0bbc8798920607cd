/*
 * Returns true from onTouch for every event, which stops all touches on the attached view before
 * its own handling sees them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.GridActivity;

public final class GridTouchSink
implements View.OnTouchListener {
    final GridActivity activity;

    public GridTouchSink(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
