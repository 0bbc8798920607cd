/*
 * Restarts registration on the form when an "action_invalid_channel" broadcast carries a non-empty
 * channel name.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.RegistrationForm;

public final class RegistrationChannelReceiver extends BroadcastReceiver {
    final RegistrationForm form;

    public RegistrationChannelReceiver(RegistrationForm registrationform) {
        super();
        form = registrationform;
    }

    public RegistrationChannelReceiver(RegistrationForm registrationform, byte unused) {
        this(registrationform);
    }

    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The channel name is read from a Bundle nested under the
        // "bundle" extra, and a missing bundle or a null or empty name leaves the form untouched.
        if (intent.getAction().equals("action_invalid_channel")) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras().getBundle("bundle");
                if (bundle != null && bundle.getString("channame") != null && !bundle.getString("channame").equalsIgnoreCase("")) 
                    RegistrationForm.startRegistration(form, bundle.getString("channame"));
            }
        }
    }
}
