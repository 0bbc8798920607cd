/*
 * Row click handler for PendingUploadAdapter: it reaches the adapter's owning PendingUploadScreen
 * and opens the action dialog for the row's upload record.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.UploadedVO;

final class PendingItemClickListener implements View.OnClickListener {
  final PendingUploadAdapter adapter;
  private final UploadedVO item;

  PendingItemClickListener(PendingUploadAdapter adapter, UploadedVO item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    this.adapter.owner.showActionDialog(this.item);
  }

}
