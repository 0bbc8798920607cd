package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.PdfViewerScreen;

/**
 * Applies a download progress broadcast on the UI thread.
 */
final class ProgressUpdateRunnable implements Runnable {

    final PdfViewerReceiver receiver;
    private final Intent intent;

    ProgressUpdateRunnable(final PdfViewerReceiver receiver, final Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        final Bundle bundle = intent.getExtras().getBundle("bundle");
        // The value sits in the nested "bundle" extra, under the action's own name.
        final int value = bundle.getInt("action_progress_update");
        PdfViewerScreen.setDownloadProgressStatic(receiver.screen, value);
    }
}
