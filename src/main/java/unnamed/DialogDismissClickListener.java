/*
 * Click listener that closes the given ConfirmDialog on every click; the stored activity is kept
 * but never read here.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.UserDetailsActivity;

public final class DialogDismissClickListener implements View.OnClickListener {
	private final ConfirmDialog dialog;

	final UserDetailsActivity activity;
	
	public DialogDismissClickListener(UserDetailsActivity activity,ConfirmDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
		
	}
	
}
