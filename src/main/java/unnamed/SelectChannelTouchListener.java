/*
 * Touch listener bound to a SelectChannelActivity; onTouch always returns false, so events are
 * never consumed and the view's own touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.SelectChannelActivity;

public final class SelectChannelTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }

    final SelectChannelActivity activity;

    public SelectChannelTouchListener(SelectChannelActivity selectchannelactivity)
    {
        activity = selectchannelactivity;
    }
}
