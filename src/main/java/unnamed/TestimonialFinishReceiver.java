/*
 * Broadcast receiver that finishes the testimonial screen on either the finish_testimonial action
 * or the close-app action; for the close-app action it first sets a fade-in transition.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.R;
import com.quaralin.activities.TestimonialScreen;

public final class TestimonialFinishReceiver extends BroadcastReceiver {
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;
    public TestimonialFinishReceiver(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    public TestimonialFinishReceiver(TestimonialScreen testimonialScreen, byte ignored) {
	this(testimonialScreen);
    }
  
    @Override
    public final void onReceive(Context context, Intent intent) {
	// The two action checks are independent ifs, and only the first finish call is wrapped in a
	// catch.
	if (intent.getAction().equals("finish_testimonial")) {
	    try {
		activity.finish();
	    } catch (Exception e) {
	    }
	}
	if (intent.getAction().equals("finish_all_activities_close_app")) {
	    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
	    activity.finish();
	}
    }

}
