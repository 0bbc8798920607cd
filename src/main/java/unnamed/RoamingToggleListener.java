/*
 * Persists the roaming toggle into roaming_settings, then marks SettingsView as changed and
 * notifies its observers with true only when AppUtils.isNetworkAllowed returns false.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Roaming Toggle Button Click Listener
 *
 */
final class RoamingToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    RoamingToggleListener(SettingsView settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "roaming_settings", "device_id");
        // When no notification follows, the Observable changed flag stays set until a later
        // notifyObservers.
        settings.setChanged();
        if (settings.hasChanged()) {
            if (!AppUtils.isNetworkAllowed(settings.settingsActivity)) {
                this.settings.notifyObservers(true);
            }
        }
    }
}
