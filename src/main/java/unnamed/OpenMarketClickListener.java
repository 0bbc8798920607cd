package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quaralin.activities.PdfViewerScreen;

/**
 * Opens the market's search for a PDF reader when no installed app can show the PDF.
 */
public final class OpenMarketClickListener implements DialogInterface.OnClickListener {

    final PdfViewerScreen screen;

    public OpenMarketClickListener(final PdfViewerScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf+reader")));
    }
}
