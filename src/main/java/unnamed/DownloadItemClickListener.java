/*
 * Click handler for a download row's progress panel: through the adapter it reaches the owning
 * screen and calls openDownload with false, so the tap opens the item's action dialog rather than
 * the content.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.DataVO;

final class DownloadItemClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DataVO item;
    /**
     * Filled from the row's download percentage, not its list index; onClick never reads it.
     */
    private final int position;

    DownloadItemClickListener(final DownloadListAdapter downloadListAdapter, final DataVO item, final int position) {
        super();
        this.adapter = downloadListAdapter;
        this.item = item;
        this.position = position;
    }

    public final void onClick(final View v) {
        this.adapter.owner.openDownload(this.item, false);
    }
}
