/*
 * Middle step of the PDF refresh chain; PdfRefreshTimerTask posts it to the UI thread.
 */
package unnamed;

import com.quaralin.activities.PdfViewerScreen;

import java.io.File;

final class PdfPostRunnable implements Runnable {

	private final boolean flag;
	private final String title;
	private final File file;
	final PdfRefreshTimerTask task;

    PdfPostRunnable(
    		final PdfRefreshTimerTask task,
            final File file,
            final String title,
            final boolean isLocation) {

        super();
        this.task = task;

        this.file = file;
        this.title = title;
        this.flag = isLocation;
    }

    @Override
    public final void run() {

        // When the screen's encryption status is 1, nothing happens and the timer keeps firing.
        // Otherwise the download restarts and the timer is stopped.
        if (this.task.screen.getEncryptionStatus() != 1) {

            try {
            
                // This code already runs on the UI thread, so runOnUiThread runs PdfLoadRunnable
                // at once, before the timer is stopped.
                this.task.screen.runOnUiThread(
                		new PdfLoadRunnable(this, this.file, this.title, this.flag));
            } catch (final Exception exception) {}
            
            PdfViewerScreen.stopRefreshTimerOf(this.task.screen);
        }
    }
}
