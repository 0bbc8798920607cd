/*
 * Dismisses the ConfirmDialog it was built with whenever the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationDismissClickListener implements View.OnClickListener {
    final RegistrationForm form;
    private final ConfirmDialog dialog;

    public RegistrationDismissClickListener(RegistrationForm registrationform, ConfirmDialog confirmdialog) {
        form = registrationform;
        dialog = confirmdialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
