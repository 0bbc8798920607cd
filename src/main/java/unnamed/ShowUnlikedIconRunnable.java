/*
 * Runnable that puts the unliked detail_likes icon back on the PDF screen's like button; run it on
 * the UI thread because it updates a view.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

public final class ShowUnlikedIconRunnable implements Runnable {

    final PdfViewerScreen screen;

    public ShowUnlikedIconRunnable(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {

        PdfViewerScreen.getLikeButton(this.screen)
        		.setImageResource(R.drawable.detail_likes);
    }
}
