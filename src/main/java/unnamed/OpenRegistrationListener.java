/*
 * Click handler that opens the registration form, passing the activity's user name, email and
 * password plus screen code 9033 as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.TestimonialScreen;

public final class OpenRegistrationListener implements View.OnClickListener {
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;

    public OpenRegistrationListener(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    @Override
    public final void onClick(View v) {
	Intent intent = new Intent(activity, RegistrationForm.class);
	intent.putExtra("name", activity.userName);
	intent.putExtra("email", activity.userEmail);
	intent.putExtra("password", activity.userPassword);
	intent.putExtra("screen", 9033);
	activity.startActivity(intent);
	// This must follow startActivity so that the bottom-to-top and fade-in animations apply to
	// this launch.
	activity.overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
    }

}
