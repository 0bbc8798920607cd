/*
 * Click handler for a SignUpUsingThridParty dialog: focus is requested for the given EditText
 * while the ConfirmDialog still shows, then the dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.SignUpUsingThridParty;

public final class SignUpDismissListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        text.requestFocus();
        dialog.dismiss();
    }

    final SignUpUsingThridParty party;
    private final EditText text;
    private final ConfirmDialog dialog;

    public SignUpDismissListener(SignUpUsingThridParty thridparty, EditText edittext, ConfirmDialog confirmdialog)
    {
        party = thridparty;
        text = edittext;
        dialog = confirmdialog;
    }
}
