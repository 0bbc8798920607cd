/*
 * Touch listener whose onTouch returns true for each event, so the view it is attached to swallows
 * all touches and none reach its own handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Disable touch events on view (consume all touches)
public final class NoTouchListener2 implements View.OnTouchListener {
	final VideoScreenActivity activity;
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}

	public NoTouchListener2(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
