package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

/**
 * Puts the delete button back to its default icon when no deletion takes place.
 */
final class ResetDeleteIconRunnable implements Runnable {

    final PdfViewerReceiver receiver;

    ResetDeleteIconRunnable(final PdfViewerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        PdfViewerScreen.getDownloadButton(receiver.screen).setImageResource(R.drawable.delete);
    }
}
