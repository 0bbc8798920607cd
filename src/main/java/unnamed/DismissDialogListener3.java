/*
 * Closes the delete confirmation dialog without touching the database or the upload list; the
 * screen attaches it to the dialog's secondary button.
 */
package unnamed;

import android.view.View;

final class DismissDialogListener3 implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		confirmDialog.dismiss();
	}
	final UploadListScreen uploadListScreen;
	DismissDialogListener3(UploadListScreen uploadListScreen,
			ConfirmDialog confirmDialog) {
		this.uploadListScreen = uploadListScreen;
		this.confirmDialog = confirmDialog;
	}
	private final ConfirmDialog confirmDialog;
}
