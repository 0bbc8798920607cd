/*
 * Keeps the PDF page counter in step with the viewer, writing "index/total", for example "3/12",
 * into the screen's page count text on every page change.
 */
package unnamed;

import com.joanzapata.pdfview.listener.PageChangeListener2;
import com.quaralin.activities.PdfViewerScreen;

public final class PdfPageChangeListener implements PageChangeListener2 {

    final PdfViewerScreen screen;

    public PdfPageChangeListener(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void onPageChanged(
    		final int index, final int total) {
    	
        PdfViewerScreen.getPageCountText(this.screen).setText(index + "/" + total);
    }
}
