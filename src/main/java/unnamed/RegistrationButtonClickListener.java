/*
 * Routes taps on the registration form's buttons to RegistrationForm by the numeric tag on each
 * Button, and does nothing while a request's progress bar is showing.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationButtonClickListener implements View.OnClickListener {
    final RegistrationForm form;

    public RegistrationButtonClickListener(RegistrationForm registrationform) {
        form = registrationform;
    }

    public final void onClick(View v) {
        // Clicks are ignored while the progress bar is visible.
        if (RegistrationForm.getProgressBar(form).getVisibility() == View.GONE) {
            // The view has to be a Button whose tag text parses as an int; otherwise the cast or
            // parseInt throws. Numbers not listed below are ignored.
            switch (Integer.parseInt(((Button) v).getTag().toString())) {
            case 935: //recover
            	RegistrationForm.requestPasswordReset(form);
                break;
            case 9033: //submit button
                RegistrationForm.submitForm(form);
                break;
            case 9034: //signin
            	Log.d("signin clciked", "starting process on sign in");
            	RegistrationForm.submitEmailAndPassword(form);
            	break;
            }
        }
    }
}
