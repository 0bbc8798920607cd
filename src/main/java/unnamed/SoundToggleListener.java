/*
 * Persists the sound toggle: each checked change writes "true" or "false" into the sound_settings
 * column of the settings_table row keyed by the SettingsView's deviceId.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Sound Toggle Button Click Listener
 *
 */
final class SoundToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    SoundToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "sound_settings", "device_id");
    }
}
