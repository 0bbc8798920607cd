package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.PdfViewerScreen;

import java.io.File;

/**
 * Downloads the PDF off the UI thread, then loads it into the viewer, hides the overlay and
 * loading views, and settles the screen state.
 */
public final class PdfDownloadTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... args) {
        return downloadFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        try {
            final String topClassName = AppUtils.getTopClassName(screen);
            // The PDF is loaded only while the viewer or the comments dialog is the top activity,
            // so nothing is pushed into a screen the user has left.
            if ((topClassName.equalsIgnoreCase(PdfViewerScreen.class.getName())) || (topClassName.equalsIgnoreCase(CommentsDialogThemeActivity.class.getName()))) {
                // useUri chooses between passing a file Uri and passing the File itself.
                if (useUri)
                    PdfViewerScreen.openPdfWithIntent(screen, Uri.fromFile(file));
                else PdfViewerScreen.openPdfFile(screen, file);
                screen.fullyLoaded = true;
            }

            // The collapse animation starts from the loading view's current height and runs only
            // while it is still visible.
            if (PdfViewerScreen.getEncryptProgressBar(screen).getVisibility() == View.VISIBLE) {
                final ExpandCollapseAnimation slideAnimation = new ExpandCollapseAnimation(PdfViewerScreen.getEncryptProgressBar(screen),
                        700, 1);
                slideAnimation.setStartHeight(PdfViewerScreen.getEncryptProgressBar(screen).getHeight());
                PdfViewerScreen.getEncryptProgressBar(screen).startAnimation(slideAnimation);
            }


        } catch (final Exception exception) {
        }

        // State 3 at this point becomes 1 and starts a PdfStateTask with "bi". Any other state
        // resets to 0.
        if (screen.getEncryptionStatus() == 3) {
            screen.saveEncryptionStatus(1);
            new PdfStateTask(screen, (byte) 0).execute(new String[]{"bi"});
        } else screen.saveEncryptionStatus(0);

        PdfViewerScreen.getContentStatsText(screen).setVisibility(View.GONE);
        PdfViewerScreen.getEncryptProgressBar(screen).setVisibility(View.GONE);
    }

    final PdfViewerScreen screen;
    File file;
    String url;
    String fileName;
    boolean useUri = false;

    public PdfDownloadTask(final PdfViewerScreen screen, final File file, final String url, final String fileName, final boolean useUri) {
        super();
        this.screen = screen;
        this.file = file;
        this.url = url;
        this.fileName = fileName;
        this.useUri = useUri;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        PdfViewerScreen.getContentStatsText(screen).setVisibility(View.VISIBLE);
        PdfViewerScreen.getEncryptProgressBar(screen).setVisibility(View.VISIBLE);
    }

    /**
     * Sets state 2 before saving. It always returns an empty string.
     */
    private final String downloadFile() {
        try {
            screen.saveEncryptionStatus(2);
            PdfViewerScreen.decryptPdf(screen, url, fileName);
        } catch (final Exception exception) {
        }
        return "";
    }
}
