/*
 * Click listener that puts the cursor into the given EditText and then dismisses the
 * ConfirmDialog, returning the user to that field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.UserDetailsActivity;

public final class DialogFocusClickListener  implements View.OnClickListener {
	final UserDetailsActivity activity;
    private final ConfirmDialog dialog;
    private final EditText text;

    public DialogFocusClickListener(UserDetailsActivity userDetailsActivity, EditText editText, ConfirmDialog confirmDialog) {
		this.activity = userDetailsActivity;
		this.text = editText;
		this.dialog = confirmDialog;
	}

	/**
	 * Both steps run on every click, and the clicked View itself is ignored.
	 */
	public final void onClick(View v) {

		text.requestFocus();
		dialog.dismiss();
		
	}
}
