/*
 * A TextWatcher bound to the registration form whose three callbacks are all empty, so attaching
 * it leaves the field's editing unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationFieldWatcher implements TextWatcher {
    final RegistrationForm form;

    public RegistrationFieldWatcher(RegistrationForm registrationform) {
        form = registrationform;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int end, int count) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
    }
}
