/*
 * Persists the security toggle: each checked change writes "true" or "false" into the
 * security_settings column of the settings_table row keyed by the SettingsView's deviceId.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Security Toggle Button Click Listener
 *
 */
final class SecurityToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    SecurityToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "security_settings", "device_id");
    }
}
