package unnamed;

import android.view.View;

import com.quaralin.activities.PdfViewerScreen;

/**
 * Shows the web view and hides the loading indicator. It is used instead of opening the PDF on
 * Android 2.2 and 2.3.
 */
final class ShowPdfViewRunnable implements Runnable {

    final PdfViewerReceiver receiver;

    ShowPdfViewRunnable(final PdfViewerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        PdfViewerScreen.getViewOnWebSection(receiver.screen).setVisibility(View.VISIBLE);
        receiver.screen.pdfView.setVisibility(View.GONE);
    }
}
