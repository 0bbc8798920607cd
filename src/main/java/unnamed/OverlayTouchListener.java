/*
 * Touch handler for the training overlay. It reports every touch as handled, so no touch reaches
 * the views beneath while the overlay is visible.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
    final DownloadManagerScreen owner;

    OverlayTouchListener(final DownloadManagerScreen downloadManagerScreen) {
        super();
        this.owner = downloadManagerScreen;
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
