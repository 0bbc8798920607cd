/*
 * Dialog button handler that finishes the PdfViewerScreen whichever button was pressed, since
 * which is never checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.quaralin.activities.PdfViewerScreen;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final PdfViewerScreen screen;

    public FinishOnClickListener(final PdfViewerScreen screen) {
    	
        super();
        this.screen = screen;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        this.screen.finish();
    }

}
