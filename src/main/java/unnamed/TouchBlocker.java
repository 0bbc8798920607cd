/*
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements android.view.View.OnTouchListener
{

    TouchBlocker(ContentParser mcontentMerger)
    {
        contentMerger = mcontentMerger;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final ContentParser contentMerger;
}
