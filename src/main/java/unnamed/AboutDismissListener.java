/*
 * Closes the confirm dialog when its secondary button is clicked; SettingsView attaches it on the
 * branch of the reset flow whose primary button opens the website.
 */
package unnamed;

import android.view.View;

/**
 * Dismiss Dialog Secondary Button Click Listener
 *
 */
final class AboutDismissListener implements View.OnClickListener {
    final SettingsView settings;
    /**
     * Confirm Dialog Object
     */
    private final ConfirmDialog dialog;

    AboutDismissListener(SettingsView view, ConfirmDialog confirmDialog) {
        this.settings = view;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
