/*
 * Hides or shows the activity's top bar and bottom button section as the user drags vertically,
 * once the description end marker has scrolled out of view. onTouch compares each move's raw Y
 * against the previous move's and changes visibility only on a real direction change, with slide
 * and grow or shrink animations. Every event is still passed to a GestureDetector that uses this
 * class as its listener, and that detector's result is returned as the touch result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

public final class ScrollToggleListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{
	
	Context context;
	boolean isTouchEnabled;
	boolean isScrollEnabled;
	GestureDetector detector;
	float rawY;
	/**
	 * -1 marks "no previous move in this drag"; the comparison in onTouch is skipped while it
	 * holds.
	 */
	float lastTouchY = -1;
	final VideoScreenActivity activity;
	public ScrollToggleListener(VideoScreenActivity videoScreenActivity, Context context) 
	{
		super();
		this.activity = videoScreenActivity;
		GestureDetector gestureDetector = new GestureDetector(context, this);
		this.context = context;
		this.detector= gestureDetector;
		isTouchEnabled = true;
		isScrollEnabled = true;
	}
	/**
	 * Returning false for fling and scroll leaves those gestures unconsumed by this listener.
	 */
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		return false;
	}

	public final boolean onSingleTapUp(MotionEvent arg0) {
		return super.onSingleTapUp(arg0);
	}

	public final boolean onTouch(View v, MotionEvent event) {
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// Resetting on release makes the next drag start fresh, instead of comparing against
			// the last finger position of the previous drag.
			lastTouchY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				Rect r = new Rect();
				// Bars react to dragging only once the description end marker is scrolled out of view
				if (!VideoScreenActivity.getDescriptionEndPointImage(activity).getLocalVisibleRect(r)) {
				  rawY = event.getRawY();
				  // The first move of a drag only records its position.
				  if (lastTouchY != -1) {
					  // A finger moving up by more than 1 px hides the bars. For example, last 500
					  // and now 498 gives 500 > 499, so they hide. A change of 1 px or less does
					  // nothing.
					  if (lastTouchY > rawY + 1) {
						  // The visibility guard stops the animation restarting on every move
						  // while the finger keeps travelling the same way.
						  if (VideoScreenActivity.getTopBar(activity).getVisibility() != View.INVISIBLE) {
							  VideoScreenActivity.getTopBar(activity).setVisibility(View.INVISIBLE);
							  VideoScreenActivity.getTopBar(activity).setAnimation(AnimationUtils
									  .loadAnimation(activity, R.anim.slide_bottom_to_top));
							  // The top bar goes INVISIBLE and keeps its space, but the bottom
							  // section goes GONE and releases it.
							  VideoScreenActivity.getBottomBarButtonSection(activity).setVisibility(View.GONE);
							  VideoScreenActivity.getBottomBarButtonSection(activity).setAnimation(AnimationUtils
									  .loadAnimation(activity, R.anim.shrink_to_bottom));
						  }
					  } else if (lastTouchY + 1 < rawY) {
						  if (VideoScreenActivity.getTopBar(activity).getVisibility() != View.VISIBLE) {
							  VideoScreenActivity.getTopBar(activity).setVisibility(View.VISIBLE);
							  VideoScreenActivity.getTopBar(activity).setAnimation(AnimationUtils
									  .loadAnimation(activity, R.anim.slide_top_to_bottom));
							  VideoScreenActivity.getBottomBarButtonSection(activity).setAnimation(AnimationUtils
									  .loadAnimation(activity, R.anim.grow_from_bottom));
							  VideoScreenActivity.getBottomBarButtonSection(activity).setVisibility(View.VISIBLE);
						  }
					  }
					  
				  }
				  // Updated on every qualifying move, so each comparison covers only the step
				  // since the previous event.
				  lastTouchY = rawY;
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return detector.onTouchEvent(event);
	}
	
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
}
