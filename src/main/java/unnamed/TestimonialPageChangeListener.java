/*
 * Page listener that, on selection, calls refreshIndicators and then gives the bottom bar child at
 * the selected position the selected circle background.
 */
package unnamed;

import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.TestimonialScreen;

public final class TestimonialPageChangeListener implements PageChangeListener {
 
    /** * Handle to activity.*/
    final TestimonialScreen activity;
    public TestimonialPageChangeListener(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1) {

    }

    @Override
    public final void onPageSelected(int position) {
	// Each bottom bar child must be an ImageView, or the cast below throws.
	TestimonialScreen.refreshIndicators(activity);
	((ImageView) activity.bottomBar.getChildAt(position)).setBackgroundResource(R.drawable.app_slide_circle_selected);
    }

}
