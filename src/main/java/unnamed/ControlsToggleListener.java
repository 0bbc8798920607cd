package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

// Auto-hide the bottom bar on scroll down, show on scroll up (using gesture detection)
public final class ControlsToggleListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	final VideoPlayerScreen screen;
	// Track scroll direction via Y position
	float previousY = -1.0f;
	float lastY;
	Context context;
	GestureDetector gestureDetector;
	boolean active;
	boolean enabled;
	
	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}
	
	// Gesture: single tap - passthrough
	@Override
	public final boolean onSingleTapUp(final MotionEvent e) {
		return super.onSingleTapUp(e);
	}

	// Touch handler - detect scroll direction and toggle the bottom bar (hide on down, show on up)
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Actions 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE.
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Lifting the finger clears the reference, so the next gesture cannot toggle the
				// bar on its first move.
				previousY = -1.0f;
				break;
			case MotionEvent.ACTION_MOVE:
				try {
					// Only while the like image is scrolled out of view
					final Rect imageRect = new Rect();
					// getLocalVisibleRect returns false when no part of the like image is on
					// screen. Only then does the bar react.
					if(VideoPlayerScreen.getLikeImage(screen).getLocalVisibleRect(imageRect) == false) {
						lastY = event.getRawY();
						if(previousY != -1.0f){ 
							// The 1-pixel margin ignores jitter. From 300, a move to 299.5 does
							// nothing, while a move to 298 hides the bar.
							if(previousY > lastY + 1.0f){ // Scrolling down - hide bottom bar
								// The visibility check stops the animation from restarting on
								// every move event.
								if(VideoPlayerScreen.getBottomBarButtonSection(screen).getVisibility() != View.INVISIBLE){
									 VideoPlayerScreen.getBottomBarButtonSection(screen).setVisibility(View.INVISIBLE);
									Animation shrinkFromBottom = AnimationUtils.loadAnimation(screen, R.anim.shrink_to_bottom);
									VideoPlayerScreen.getBottomBarButtonSection(screen).setAnimation(shrinkFromBottom);
								}
							} else if (previousY + 1.0f < lastY) { // Scrolling up - show bottom bar
								if(VideoPlayerScreen.getBottomBarButtonSection(screen).getVisibility() != View.VISIBLE) {
									Animation growFromBottom = AnimationUtils.loadAnimation(screen, R.anim.grow_from_bottom);
									VideoPlayerScreen.getBottomBarButtonSection(screen).setAnimation(growFromBottom);
									VideoPlayerScreen.getBottomBarButtonSection(screen).setVisibility(View.VISIBLE);
								}
							}
						}
						
						// The reference is updated only while the image is off screen.
						previousY = lastY;
					}
					
				} catch (final Exception e) {
					
				}
				
			// The move case has no break, so every move event also reaches the gesture detector.
			case MotionEvent.ACTION_DOWN:
			default:
				return this.gestureDetector.onTouchEvent(event);
		}
		
		// This is reached only from the up case.
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	/**
	 * The byte parameter is ignored. Enabled and active both start true.
	 */
	private ControlsToggleListener(final VideoPlayerScreen scr,final Context screen, final byte b) {
		this.screen = scr;
		this.gestureDetector = new GestureDetector(screen, this);
		this.context =  screen;
		this.enabled = true;
		this.active = true;
	}

	public ControlsToggleListener(final VideoPlayerScreen scr, final Context context) {
		this(scr, context, (byte) 0);
	}
}
