/*
 * Runs on the UI thread and refreshes the download screen with false; it skips the refresh when
 * the manager currently has no download screen.
 */
package unnamed;

import com.quaralin.activities.DownloadManager;

final class DownloadHideRunnable implements Runnable {
    DownloadHideRunnable(DownloadUpdateReceiver dnldUpdateRcvr) {
        receiver = dnldUpdateRcvr;
    }

    @Override
    public final void run() {
        if (DownloadManager.getDownloadScreen(receiver.manager) != null) {
            DownloadManager.getDownloadScreen(receiver.manager).refresh(false);
        }
    }

    final DownloadUpdateReceiver receiver;

}
