package unnamed;

import android.content.Context;

/**
 * Told by a DownloadTask when its download starts, completes or is cancelled.
 */
public interface FileDownloadListener {
    void onFileDownloadStarted();

    void onFileDownloadComplete(Integer result, Context context);

    void onFileDownloadCancel();
}
