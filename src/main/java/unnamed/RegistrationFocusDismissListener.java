/*
 * On tap, moves focus to the given email field first and then dismisses the ConfirmDialog, so the
 * field holds focus once the dialog is gone.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationFocusDismissListener implements View.OnClickListener {
    final RegistrationForm form;
    private final EditText email;
    private final ConfirmDialog dialog;

    public RegistrationFocusDismissListener(RegistrationForm registrationform, EditText editText, ConfirmDialog confirmdialog) {
        form = registrationform;
        email = editText;
        dialog = confirmdialog;
    }

    public final void onClick(View v) {
        email.requestFocus();
        dialog.dismiss();
    }
}
