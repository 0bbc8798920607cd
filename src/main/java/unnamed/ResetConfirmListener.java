package unnamed;

import android.view.View;

import com.quaralin.R;

/**
 * Reset Settings Click Listener
 *
 */
final class ResetConfirmListener implements View.OnClickListener {
    final SettingsView settings;
    /**
     * Confirm Dialog Object
     */
    private final ConfirmDialog dialog;

    ResetConfirmListener(SettingsView view, ConfirmDialog confirmDialog) {
        this.settings = view;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        // The store is cleared first, then each toggle is set. Every setChecked that changes a
        // state fires its listener, which writes the new value through updateColumn.
        dialog.dismiss();
        AppDatabase.getInstance();
        AppDatabase.clearSettings();
        settings.proxyAddressInput.setText("");
        settings.portInput.setText("");
        settings.securityToggle.setChecked(false);
        settings.proxyToggle.setChecked(false);
        settings.wifiToggle.setChecked(false);
        settings.popupToggle.setChecked(true);
        settings.soundToggle.setChecked(true);
        settings.vibrateToggle.setChecked(true);
        // Spinner position 3 is the same default that createView passes to saveSettings.
        settings.syncTimeSpinner.setSelection(3);
        settings.batteryToggle.setChecked(true);
        AppUtils.showMessage(settings.settingsActivity, settings.settingsActivity.getResources().getString(R.string.systemmessage), settings.settingsActivity.getResources().
                getString(R.string.default_settings_reset), 11, 0, true);
    }
}
