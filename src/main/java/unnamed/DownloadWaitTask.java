/*
 * Background runnable that polls every 250 ms until the download manager screen reports it has
 * loaded. It then posts a refresh-and-cancel step to the manager's UI thread.
 */
package unnamed;

import com.quaralin.activities.DownloadManager;

public final class DownloadWaitTask implements Runnable {
    public DownloadWaitTask(DownloadManager dnldManager) {
        super();
        manager = dnldManager;
    }

    @Override
    public final void run() {
        try {
            while (!(DownloadManagerScreen.loaded)) {
                try {
                    Thread.sleep(250L);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            manager.runOnUiThread(new DownloadRefreshRunnable(this));
        } catch (Exception e) {
        }
    }

    final DownloadManager manager;
}
