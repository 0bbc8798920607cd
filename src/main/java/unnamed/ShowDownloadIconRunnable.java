/*
 * Runnable that resets the PDF screen's download button to the downloads icon; run it on the UI
 * thread, since it changes a view.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

public final class ShowDownloadIconRunnable implements Runnable {

    final PdfViewerScreen screen;

    public ShowDownloadIconRunnable(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {

        PdfViewerScreen.getDownloadButton(this.screen)
        	.setImageResource(R.drawable.downloads);
    }
    
}
