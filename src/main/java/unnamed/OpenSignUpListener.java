/*
 * Click handler that starts the third-party sign-up screen for a result under request code 112,
 * handing over the user name, email, password and screen code 9034 as extras, then applies the
 * bottom-to-top and fade-in animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;

public final class OpenSignUpListener implements View.OnClickListener {
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;

    public OpenSignUpListener(TestimonialScreen testimonialScreen) {
	this.activity = testimonialScreen;
    }

    @Override
    public final void onClick(View v) {
	Intent intent = new Intent(activity, SignUpUsingThridParty.class);
	intent.putExtra("name", activity.userName);
	intent.putExtra("email", activity.userEmail);
	intent.putExtra("password", activity.userPassword);
	intent.putExtra("screen", 9034);
	activity.startActivityForResult(intent,112);
	activity.overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
    }

}
