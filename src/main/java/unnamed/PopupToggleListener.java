/*
 * Persists the popup toggle: each checked change writes "true" or "false" into the popup_settings
 * column of the settings_table row keyed by the SettingsView's deviceId.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Popup Setting Click Listener
 *
 */
final class PopupToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;


    PopupToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "popup_settings", "device_id");
    }
}
