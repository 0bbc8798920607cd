/*
 * Turns raw touch events on a view into drag, pinch-scale and double-tap callbacks. onTouch keeps
 * a small state machine in mode: one finger drags, a second finger switches to zoom, and lifting
 * it returns to drag. Drag deltas are measured against the first pointer's last recorded position,
 * and scale factors against the previous distance between the two pointers. A drag listener must
 * be set before touches arrive, because recordStart and the finger-up case call it directly; the
 * scale and tap listeners are optional.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports drags, pinch zooms and double taps to its
 * listeners.
 */

public final class ImageTouchListener implements View.OnTouchListener {
	private ScaleListener scaleListener;
	private float startX;
	private float startY;
	private float secondX;
	private float secondY;
	private TouchMode mode = TouchMode.NONE;
	private float spacing;
	private PanListener dragListener;
	/** Last tap is used for detecting double taps; it holds the last time */
	private long lastTapTime;

	private float downX;
	private float downY;

	private TapListener tapListener;

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// getAction is not masked, so pointer events carry the pointer index in the high byte: the
		// plain POINTER_DOWN and POINTER_UP cases match only pointer index 0, while the _2_ cases
		// match index 1.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reports the drag start and records the first position that later moves are measured
			// from.
			recordStart(event);
			mode = TouchMode.DRAG;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			secondX = event.getX(0);
			secondY = event.getY(0);
			recordStart(event);
			updateSpacing(event);
			mode = TouchMode.ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			startX = secondX;
			startY = secondY;
			// Re-bases on whichever pointer is now index 0, so the next move does not report a
			// jump.
			recordStart(event);
			mode = TouchMode.DRAG;
			break;
		case MotionEvent.ACTION_UP:
			mode = TouchMode.NONE;
			// The drag end goes out before the tap check, with the last recorded x.
			dragListener.onDragEnd(startX);
			float x1 = downX;
			float y1 = downY;
			float x2 = event.getX();
			float y2 = event.getY();
			boolean isTap = false;
			if (event != null) {
				long times = event.getEventTime() - event.getDownTime();
				float distance = PointF.length(x1 - x2, y1 - y2);
				// A tap is a press held under 500 ms that moved less than 5 pixels from where it
				// went down.
				if (times < 500 && distance < 5) {
					isTap = true;
				}
			}
			if (isTap) {
				long now = System.currentTimeMillis();
				long deltaTime = now - lastTapTime;

				// Two taps ending less than 280 ms apart form a double tap, and lastTapTime is
				// cleared so a third quick tap starts a new pair; taps ending at 1000 and 1200 ms
				// give 200 < 280 and fire onTap, and a tap at 1400 then only records 1400.
				if (deltaTime < 140 * 2) {
					if (tapListener != null) {
						tapListener.onTap();
					}
					lastTapTime = 0;
				} else {
					lastTapTime = now;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			mode = TouchMode.DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			switch (mode) {
			// The factor is the new spacing over the previous one: fingers moving from 100 to 150
			// pixels apart report 1.5, and 150 becomes the base for the next move.
			case ZOOM:
				secondX = event.getX(1);
				secondY = event.getY(1);
				float newSpacing = getSpacing(event);
				if (scaleListener != null) {
					scaleListener.onScale(newSpacing / spacing, new PointF(
							event.getX(0), event.getY(0)));
				}
			
				spacing = newSpacing;
				// fall through to drag
			case DRAG:
				// Measures pointer 0 against the last stored position and then stores the new one,
				// so each onDrag carries only the step since the previous move.
				float x = event.getX(0);
				float y = event.getY(0);
				if (dragListener != null) {
					dragListener.onDrag(x - startX, y - startY);
				}
			
				startX = x;
				startY = y;
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			recordStart(event);
			updateSpacing(event);
			mode = TouchMode.ZOOM;
			break;
		default:
			break;
		}
		return true;
	}

	private void updateSpacing(MotionEvent event) {
		spacing = getSpacing(event);
	}

	private void recordStart(MotionEvent event) {
		startX = event.getX(0);
		startY = event.getY(0);
		dragListener.onDragStart(startX);
	}

	/**
	 * Returns the spacing between two pointers, or 0 if <=1 pointer.
	 */
	private static float getSpacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0; // 0 or 1 pointers is no spacing
		}
		return PointF.length(event.getX(0) - event.getX(1), event.getY(0)
				- event.getY(1));
	}

	public final void setDragListener(PanListener dragListener) {
		this.dragListener = dragListener;
	}

	public final void setScaleListener(ScaleListener scaleListener) {
		this.scaleListener = scaleListener;
	}

	public final void setTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

}
