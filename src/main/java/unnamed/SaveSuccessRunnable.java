package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

/**
 * After a save, resets the delete icon and shows the saved alert. savedShown limits the alert to
 * once per screen.
 */
final class SaveSuccessRunnable implements Runnable {
    final PdfViewerReceiver receiver;

    SaveSuccessRunnable(final PdfViewerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        PdfViewerScreen.getDownloadButton(receiver.screen).setImageResource(R.drawable.delete);

        if (!receiver.screen.isDownloaded) {
            AppUtils.showMessage(receiver.screen.getApplicationContext(), receiver.screen.getResources().getString(R.string.saved_title), receiver.screen.getResources().getString(R.string.saved_message), 11, 0, false);
            receiver.screen.isDownloaded = true;
        }

    }
}
