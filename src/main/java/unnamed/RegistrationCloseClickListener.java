/*
 * Closes the registration form with a slide-down exit when tapped, but only while its progress bar
 * is hidden, so the form cannot be closed during a running request.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;

public final class RegistrationCloseClickListener implements View.OnClickListener {
    final RegistrationForm form;

    public RegistrationCloseClickListener(RegistrationForm registrationform) {
        form = registrationform;
    }

    public final void onClick(View arg0) {
        if (RegistrationForm.getProgressBar(form).getVisibility() == View.GONE) {
            form.finish();
            form.overridePendingTransition(0, R.anim.page_navtoptobottom);
        }
    }
}
