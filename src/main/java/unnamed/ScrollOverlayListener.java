/*
 * Hides the fragment's top and bottom bars while the finger moves up and shows them again while it
 * moves down, and scrolls the fragment to the top on a single tap. Each move's raw Y is compared
 * with the previous one kept in lastY, which returns to -1 when the finger lifts. Every event is
 * also fed to a GestureDetector, which calls back onSingleTapUp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;

public final class ScrollOverlayListener extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener {
	final SlideFragment fragment;
	Context context;
	GestureDetector detector;
	/**
	 * -1 means no earlier move in this gesture, so the first move only records a position.
	 */
	float lastY;
	boolean scrollEnabled, tapEnabled;
	float touchY;

	private ScrollOverlayListener(SlideFragment fragment, Context context, byte unused) {
		this.fragment = fragment;
		lastY = -1;
		detector = new GestureDetector(context, this);
		this.context = context;
		tapEnabled = true;
		scrollEnabled = true;
	}

	public ScrollOverlayListener(SlideFragment fragment, Context context) {
		this(fragment, context, (byte) 0);
	}

	@Override
	public final boolean onFling(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		// Flings and scrolls are left unhandled, so bar visibility is driven only by onTouch.
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {
		fragment.scrollToTop();
		return super.onSingleTapUp(motionevent);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_MOVE:

			try {
				Rect rect = new Rect();
				// While any part of endPointView is on screen, moves are ignored and lastY is not
				// updated.
				if (fragment.endPointView.getLocalVisibleRect(rect)) {
					break;
				}
				touchY = motionevent.getRawY();
				// finger moving up hides the bars, moving down shows them again
				if (lastY != -1) {
					// A 1-pixel dead band: with lastY 500, touchY 498 hides the bars, 499 to 501
					// change nothing, and 502 shows them.
					if (lastY > touchY + 1) {
						if (fragment.topBar.getVisibility() != View.INVISIBLE) {
							fragment.topBar.setVisibility(View.INVISIBLE);
							fragment.topBar.setAnimation(AnimationUtils.loadAnimation(
									fragment.getActivity(), R.anim.slide_bottom_to_top));
							fragment.bottomBar.setVisibility(View.GONE);
							fragment.bottomBar
									.setAnimation(AnimationUtils.loadAnimation(
											fragment.getActivity(),
											R.anim.shrink_to_bottom));
						}
					} else {
						if (lastY + 1 < touchY
								&& fragment.topBar.getVisibility() != View.VISIBLE) {
							fragment.topBar.setVisibility(View.VISIBLE);
							fragment.topBar.setAnimation(AnimationUtils.loadAnimation(
									fragment.getActivity(), R.anim.slide_top_to_bottom));
							fragment.bottomBar
									.setAnimation(AnimationUtils.loadAnimation(
											fragment.getActivity(),
											R.anim.grow_from_bottom));
							fragment.bottomBar.setVisibility(View.VISIBLE);
						}
					}
				}
				lastY = touchY;
			} catch (Exception exception) {
				break;
			}
		default:
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the finger clears the baseline so the next gesture starts afresh.
			lastY = -1;
			break;
		}
		// Every event, including ignored moves, still reaches the detector, and its result is
		// returned as whether the touch was consumed.
		return detector.onTouchEvent(motionevent);
	}
}
