/*
 * Touch handler for indicator images: the touched view's id minus one selects the pager page, so
 * an id of 3 shows page 2; returning false lets the touch carry on.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaralin.activities.TestimonialScreen;

public final class IndicatorTouchListener implements View.OnTouchListener {
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;
    public IndicatorTouchListener(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	ImageView im = (ImageView) v;
	activity.viewPager.setCurrentItem(im.getId() - 1);
	return false;
    }

}
