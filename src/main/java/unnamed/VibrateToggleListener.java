/*
 * Persists the vibrate toggle: each checked change writes "true" or "false" into the
 * vibrate_settings column of the settings_table row keyed by the SettingsView's deviceId.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Vibrate Setting Click Listener
 *
 */
final class VibrateToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    VibrateToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "vibrate_settings", "device_id");
    }
}
