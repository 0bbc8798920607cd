/*
 * When the viewer reports the page count, this resets the counter to the first page, for example
 * "1/12". It then sends the screen's PDF watched JSON through AppUtils.runContentTask, once for
 * each report.
 */
package unnamed;

import com.joanzapata.pdfview.listener.PageCountListener;
import com.quaralin.activities.PdfViewerScreen;

public final class PdfPageCountListener implements PageCountListener {

    final PdfViewerScreen screen;

    public PdfPageCountListener(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void onPageCountChanged(final int pages) {
    	
        PdfViewerScreen.getPageCountText(this.screen).setText("1/" + pages);
        
        AppUtils.runContentTask(
        		screen, PdfViewerScreen.getPdfWatchedJson(screen));
    }

}
