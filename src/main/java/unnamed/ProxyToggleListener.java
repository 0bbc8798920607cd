/*
 * Persists the proxy toggle into the proxy_settings column and shows the three proxy input rows of
 * SettingsView while it is checked, hiding them when it is unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Proxy Toggle Button Click Listener
 *
 */
final class ProxyToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsView settings;

    ProxyToggleListener(SettingsView view) {
        this.settings = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, isChecked + "",
                "settings_table", "proxy_settings", "device_id");
        // This also runs when code unchecks the toggle, as ProxyCheckTask does after a failed
        // check and closeWithResult does without a successful one, so those paths store "false"
        // and hide the rows too.
        if (isChecked) {
            this.settings.proxyRow1.setVisibility(View.VISIBLE);
            this.settings.proxyRow2.setVisibility(View.VISIBLE);
            this.settings.proxyRow3.setVisibility(View.VISIBLE);
        } else {
            this.settings.proxyRow1.setVisibility(View.GONE);
            this.settings.proxyRow2.setVisibility(View.GONE);
            this.settings.proxyRow3.setVisibility(View.GONE);
        }
    }
}
