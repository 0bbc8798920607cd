/*
 * Reopens RegistrationForm as a fresh instance when tapped, unless the progress bar is showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;

public final class RegistrationRestartClickListener implements View.OnClickListener {
    final RegistrationForm form;

    public RegistrationRestartClickListener(RegistrationForm registrationform) {
        form = registrationform;
    }

    public final void onClick(View v) {
        if (RegistrationForm.getProgressBar(form).getVisibility() == View.GONE) {
            Intent intent = new Intent(form, RegistrationForm.class);
            intent.putExtra("email", form.email);
            intent.putExtra("password", "");
            // 935 is the same tag value the button listener routes to requestPasswordReset. The
            // email carries over, the password is blanked, and the current form finishes before
            // the new one starts.
            intent.putExtra("screen", 935);
            form.finish();
            form.startActivity(intent);
            form.overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in_stop);
        }
    }
}
