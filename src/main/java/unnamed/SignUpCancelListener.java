/*
 * Click handler for a SignUpUsingThridParty dialog: onClick dismisses the ConfirmDialog passed in
 * and does nothing else.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.SignUpUsingThridParty;

public final class SignUpCancelListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final SignUpUsingThridParty party;
    private final ConfirmDialog dialog;

    public SignUpCancelListener(SignUpUsingThridParty thridparty, ConfirmDialog confirmdialog)
    {
        party = thridparty;
        dialog = confirmdialog;
    }
}
