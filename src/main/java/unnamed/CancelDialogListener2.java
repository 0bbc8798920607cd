/*
 * Click handler that only dismisses the ConfirmDialog it was given.
 * UploadManagerScreen.confirmDelete uses it on the dialog's secondary button.
 */
package unnamed;

import android.view.View;

final class CancelDialogListener2 implements View.OnClickListener {
  final UploadManagerScreen owner;
  private final ConfirmDialog dialog;

  CancelDialogListener2(UploadManagerScreen owner, ConfirmDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
