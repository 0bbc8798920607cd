/*
 * Touch handler that asks the touched view's parent not to intercept touch events, so the view
 * keeps receiving the gesture; returning false leaves the view's normal touch handling in place.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.SlideDeckPagesActivity;

public final class ParentTouchInterceptListener implements View.OnTouchListener {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;

    public ParentTouchInterceptListener(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }
   
  @Override
  public final  boolean onTouch(View v, MotionEvent event) {
	v.getParent().requestDisallowInterceptTouchEvent(true);
	return false;
    }
}
