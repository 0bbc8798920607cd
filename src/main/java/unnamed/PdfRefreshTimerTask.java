/*
 * Timer task at the head of the PDF refresh chain. It carries the file, title and flag that
 * PdfPostRunnable and PdfLoadRunnable pass on to the new PdfDownloadTask.
 */
package unnamed;

import com.quaralin.activities.PdfViewerScreen;

import java.io.File;
import java.util.TimerTask;

/**
 * Posts the PDF reload to the UI thread when the timer fires.
 */
public final class PdfRefreshTimerTask extends TimerTask {

	private final boolean flag;
	private final String title;
	private final File file;
    final PdfViewerScreen screen;

    public PdfRefreshTimerTask(
            final PdfViewerScreen screen,
            final File file,
            final String title,
            final boolean islocation) {
    	
        super();
        this.screen = screen;

        this.file = file;
        this.title = title;
        this.flag = islocation;
    }

    @Override
    public final void run() {

        // Timer callbacks run on the Timer's own thread, so the work moves to the UI thread. Each
        // firing posts a new runnable until PdfPostRunnable stops the timer.
        this.screen.runOnUiThread(
        		new PdfPostRunnable(this, this.file, this.title, this.flag));
    }
}
