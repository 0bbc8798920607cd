/*
 * Persists the sync interval spinner: the selected position itself is stored as
 * getcontent_time_settings, and createView reads it back as the spinner position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sync Time Spinner Listener
 *
 */
final class SyncTimeSelectListener implements
        AdapterView.OnItemSelectedListener {
    final SettingsView settings;

    SyncTimeSelectListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id) {
        // Writes only when the stored value differs, so the selection restored by createView
        // causes no write; for example, stored 3 and the user picks 1, so "1" is written.
        if (AppDatabase.getInstance().getSettingIntValue("getcontent_time_settings", "settings_table", settings.deviceId) != position) {
            AppDatabase.getInstance();
            AppDatabase.updateColumn(settings.deviceId, position + "",
                    "settings_table", "getcontent_time_settings", "device_id");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
