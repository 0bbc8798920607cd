/*
 * Blocks touch input on whatever view it is set on: onTouch returns true for each event, so the
 * view's own touch handling does not run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.ListActivity;

/**
 * On touch listener that consumes every touch event.
 */
public final class ListTouchBlocker implements View.OnTouchListener {
	final ListActivity activity;

	public ListTouchBlocker(ListActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
