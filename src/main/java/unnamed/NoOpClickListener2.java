/*
 * Click handler whose onClick returns at once, so clicks on the view it is attached to have no
 * effect.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.TestimonialScreen;

public final class NoOpClickListener2 implements View.OnClickListener {
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;

    public NoOpClickListener2(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    @Override
    public final void onClick(View v) {
	return;
    }

}
