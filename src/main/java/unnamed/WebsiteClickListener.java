/*
 * Handles the primary button of the website dialog: it starts an ACTION_VIEW intent for the url
 * field from the settings activity, then dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click Listener for Visit Website Button
 *
 */
final class WebsiteClickListener implements View.OnClickListener {
    final SettingsView settings;
    /**
     * UrL to Open
     */
    private final String url;
    /**
     * Reference to object of ConformDialog
     */
    private final ConfirmDialog dialog;

    WebsiteClickListener(SettingsView view,
                         ConfirmDialog confirmDialog) {
        this.settings = view;
        this.url = null;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        // startActivity runs before dismiss, so the dialog closes only after that call returns.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        settings.settingsActivity.startActivity(intent);
        dialog.dismiss();
    }
}
