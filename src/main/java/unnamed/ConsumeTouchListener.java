/*
 * Swallows every touch on the menu's overlay layout, so views underneath receive none while that
 * overlay is shown.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements android.view.View.OnTouchListener {
	final MenuFragment fragment;

	ConsumeTouchListener(MenuFragment menufragment) {
		fragment = menufragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
