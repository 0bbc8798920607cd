package unnamed;

import android.view.View;

/**
 * Dismiss ConfirmDialog of Reset Button Click Listener
 *
 */

final class ResetDismissListener implements View.OnClickListener {
    final SettingsView settings;
    /**
     * Confirm Dialog Object
     */
    private final ConfirmDialog dialog;

    ResetDismissListener(SettingsView view, ConfirmDialog confirmDialog) {
        this.settings = view;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        // Closes the reset confirmation without clearing or changing anything.
        dialog.dismiss();
    }
}
