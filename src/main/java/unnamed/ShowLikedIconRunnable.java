/*
 * Runnable that shows the filled red like icon on the PDF screen's like button; run it on the UI
 * thread because it updates a view.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

public final class ShowLikedIconRunnable implements Runnable {

    final PdfViewerScreen screen;

    public ShowLikedIconRunnable(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {

        PdfViewerScreen.getLikeButton(this.screen)
        		.setImageResource(R.drawable.like_filled_red);
    }
}
