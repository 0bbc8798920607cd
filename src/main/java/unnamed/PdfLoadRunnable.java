/*
 * Final step of the refresh chain started by PdfRefreshTimerTask and PdfPostRunnable; it reaches
 * the screen through parent.task.screen. It replaces the screen's downloadTask with a new
 * PdfDownloadTask for the same file, title, content id and flag.
 */
package unnamed;

import com.quaralin.activities.PdfViewerScreen;

import java.io.File;

/**
 * Cancels any running download and starts a new one.
 */
final class PdfLoadRunnable implements Runnable {
	
	private final boolean flag;
	private final String title;
	private final File file;
	final PdfPostRunnable parent;
	
	PdfLoadRunnable(
    		final PdfPostRunnable parent,
            final File file,
            final String title,
            final boolean flag) {

        super();
        this.parent = parent;
        this.file = file;
        this.title = title;
        this.flag = flag;
    }
    
	@Override
    public final void run() {

        // cancel(true) may interrupt the old task, so that only one download runs per screen.
        if (this.parent.task.screen.downloadTask != null) this.parent.task.screen.downloadTask.cancel(true);
        
        this.parent.task.screen.downloadTask = new PdfDownloadTask(
        		this.parent.task.screen,
        		this.file,
        		this.title, PdfViewerScreen.getContentId(this.parent.task.screen), this.flag);

        this.parent.task.screen.downloadTask.execute("");
    }
}
