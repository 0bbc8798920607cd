/*
 * Persists the battery toggle: each checked change writes "true" or "false" into the
 * battery_percent_settings column of the settings_table row whose device_id equals the
 * SettingsView's deviceId.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Battery Status ToggleButton Click Listener
 *
 */
final class BatteryToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    BatteryToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "", "settings_table",
                "battery_percent_settings", "device_id");
    }
}
