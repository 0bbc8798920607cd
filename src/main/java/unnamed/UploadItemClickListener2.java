/*
 * Row click handler for UploadListAdapter2. It maps the adapter's listType 0, 1 or 2 to
 * "uploading", "sent" or "sent_but_failed" and opens the owner's action dialog with the captured
 * item; any other value does nothing.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.UploadedVO;

final class UploadItemClickListener2 implements View.OnClickListener {
  final UploadListAdapter2 adapter;
  private final UploadedVO item;

  UploadItemClickListener2(UploadListAdapter2 adapter, UploadedVO item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    switch (this.adapter.listType) {
      case 0:
        this.adapter.owner.showActionDialog(this.item, "uploading");
        break;
      case 1:
        this.adapter.owner.showActionDialog(this.item, "sent");
        break;
      case 2:
        this.adapter.owner.showActionDialog(this.item, "sent_but_failed");
    }

  }
}
