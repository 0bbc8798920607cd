/*
 * Click handler for a whole download row. Like the progress-panel handler, it calls the owning
 * screen's openDownload with false, so a tap anywhere on the row opens the same action dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.DataVO;

final class DownloadRowClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DataVO item;
    private final int position;

    DownloadRowClickListener(final DownloadListAdapter downloadListAdapter, final DataVO item, final int position) {
        super();
        this.adapter = downloadListAdapter;
        this.item = item;
        this.position = position;
    }

    public final void onClick(final View v) {
        this.adapter.owner.openDownload(this.item, false);
    }
}
