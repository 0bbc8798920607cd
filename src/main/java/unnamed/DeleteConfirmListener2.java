/*
 * Primary-button handler for UploadManagerScreen.confirmDelete. On click it asks the owner to
 * delete the captured item under the captured list type, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.UploadedVO;

final class DeleteConfirmListener2 implements View.OnClickListener {
  final UploadManagerScreen owner;
  private final String type;
  private final UploadedVO item;
  private final ConfirmDialog dialog;

  DeleteConfirmListener2(UploadManagerScreen owner, UploadedVO item, String type, ConfirmDialog dialog) {
    this.owner = owner;
    this.item = item;
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // The delete runs before the dismiss, so the dialog stays up while deleteItem reloads the
    // lists.
    this.owner.deleteItem(this.item, this.type);
    this.dialog.dismiss();
  }
}
