/*
 * Refreshes the download screen with true if one exists, then requests cancellation on the manager
 * in either case; the wait task posts it to the UI thread.
 */
package unnamed;

import com.quaralin.activities.DownloadManager;

final class DownloadRefreshRunnable implements Runnable {
    DownloadRefreshRunnable(DownloadWaitTask task) {
        owner = task;
    }

    @Override
    public final void run() {
        if (DownloadManager.getDownloadScreen(owner.manager) != null) {
            DownloadManager.getDownloadScreen(owner.manager).refresh(true);
        }
        DownloadManager.requestCancel(owner.manager);
    }

    final DownloadWaitTask owner;
}
