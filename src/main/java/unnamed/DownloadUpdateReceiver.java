/*
 * Routes local broadcasts to the download manager activity by action name. A download update
 * refreshes the download screen on the UI thread, and a delete removes one content id from that
 * screen. An upload update refreshes the first of the upload, draft or combined screens that
 * exists. New contents start the manager's worker thread, and the close-all action finishes the
 * manager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.DownloadManager;

public final class DownloadUpdateReceiver extends BroadcastReceiver {
    public DownloadUpdateReceiver(DownloadManager dnldManager) {
        super();
        manager = dnldManager;
    }

    // synthetic:
    public DownloadUpdateReceiver(DownloadManager baseActivity, byte b) {
        // The byte argument is ignored; this constructor only delegates to the one-argument
        // constructor.
        this(baseActivity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("Update_DownloadMAnager")) {
            manager.runOnUiThread(new DownloadHideRunnable(this));
        } else if (intent.getAction().equals("Update_DownloadMAnager_after_delete_content")) {
            // Expects a bundle extra named bundle that holds cidToDelete; if either is missing,
            // this line throws.
            String cid = intent.getExtras().getBundle("bundle").getString("cidToDelete");
            if (DownloadManager.getDownloadScreen(manager) != null) {
                DownloadManager.getDownloadScreen(manager).removeDownload(cid);
            }
        } else if (intent.getAction().equals("Update_UploadMAnager")) {
            if (DownloadManager.getUploadScreen(manager) != null) {
                DownloadManager.getUploadScreen(manager).refreshList();
            } else if (DownloadManager.getDraftScreen(manager) != null) {
                DownloadManager.getDraftScreen(manager).refreshList();
            } else if (DownloadManager.getCombinedScreen(manager) != null) {
                // Only one screen is refreshed, checked in the order upload, draft, then combined.
                DownloadManager.getCombinedScreen(manager).reloadData();
            }
        }
        if (intent.getAction().equals("Update_DnldMngr_with_newcntnts")) {
            // Starts the worker only when no cancel has been requested and the thread is not
            // alive.
            if (DownloadManager.isCancelRequested(manager) == false && DownloadManager.getWorkerThread(manager).isAlive() == false) {
                DownloadManager.getWorkerThread(manager).start();
            }
        }
        if (intent.getAction().equals("finish_all_activities_close_app")) {
            manager.finish();
        }
    }

    final DownloadManager manager;
}
