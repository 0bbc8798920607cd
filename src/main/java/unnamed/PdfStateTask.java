package unnamed;

import android.os.AsyncTask;

import com.quaralin.activities.PdfViewerScreen;

/**
 * Refreshes the viewer in the background. It returns "1" when it did, and onPostExecute then
 * resets the state to 0.
 */
public final class PdfStateTask extends AsyncTask<String, Object, Object> {

    @Override
    protected final Object doInBackground(String... args) {
        return checkContentState(args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final String status = (String) result;
        super.onPostExecute(status);
        if (status.equals("1")) screen.saveEncryptionStatus(0);
    }

    final PdfViewerScreen screen;

    public PdfStateTask(final PdfViewerScreen screen) {
        super();
        this.screen = screen;
    }

    public PdfStateTask(final PdfViewerScreen screen, final byte unused) {
        this(screen);
    }

    private final String checkContentState(final String... command) {
        try {
            // The refresh runs when the state is not 1, and always for "bi". The state is set to 1
            // before the refresh.
            if ((screen.getEncryptionStatus() != 1) || (command[0].equalsIgnoreCase("bi"))) {
                screen.saveEncryptionStatus(1);
                PdfViewerScreen.prepareEncryptedPdf(screen);
                return "1";
            }
        } catch (final Exception exception) {
        }
        return "0";
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Cancellation also resets the state to 0.
        screen.saveEncryptionStatus(0);
    }
}
