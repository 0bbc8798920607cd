/*
 * Watches the email field. After each edit, it takes the first label of the domain and scans
 * AppConstants.emailDomains for a case-insensitive match.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationEmailWatcher implements TextWatcher {
    final RegistrationForm form;

    public RegistrationEmailWatcher(RegistrationForm registrationform) {
        form = registrationform;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int end, int count) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
        String fullEmailId = editable.toString();
        if (fullEmailId.contains("@")) {
            String emailId = fullEmailId.substring(fullEmailId.lastIndexOf("@") + 1, fullEmailId.length());
            if (emailId.contains(".")) {
                emailId = emailId.substring(0, emailId.indexOf("."));
            }
            // Searches the known domain list; the position found is not used
            int index = 0;
            while (index < AppConstants.emailDomains.length && !emailId.equalsIgnoreCase(AppConstants.emailDomains[index])) {
                index++;
            }
        }
    }
}
