package com.quaralin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ToggleButton;

import com.quaralin.R;
import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;

public class SettingsTest extends HomeScreenTest {
    private Intent settingsIntent;

    @Test
    public void eachToggleIsSavedAndReadBack() {
        SettingsActivity settings = openSettings();
        assertFalse(toggle(settings, R.id.togglewifi).isChecked());
        assertTrue(toggle(settings, R.id.toggleroaming).isChecked());
        click(settings, R.id.togglewifi);
        click(settings, R.id.toggleroaming);
        click(settings, R.id.toggleSecurity);
        click(settings, R.id.toggleproxy);
        assertTrue(AppDatabase.getInstance().isWifiEnabled(deviceId()));
        assertFalse(AppDatabase.getInstance().isRoamingEnabled(deviceId()));
        assertTrue(AppDatabase.getInstance().isSecurityEnabled(deviceId()));
        assertTrue(AppDatabase.getInstance().isProxyEnabled(deviceId()));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout3).getVisibility());

        click(settings, R.id.back);
        assertTrue(settings.isFinishing());
        assertFalse("a proxy never checked is turned off on leaving", AppDatabase.getInstance().isProxyEnabled(deviceId()));

        SettingsActivity again = open(SettingsActivity.class, settingsIntent);
        assertTrue(toggle(again, R.id.togglewifi).isChecked());
        assertFalse(toggle(again, R.id.toggleroaming).isChecked());
        assertTrue(toggle(again, R.id.toggleSecurity).isChecked());
        assertFalse(toggle(again, R.id.toggleproxy).isChecked());
    }

    @Test
    public void wifiOnlyAndRoamingDecideWhatTheNetworkLetsThrough() {
        SettingsActivity settings = openSettings();
        assertTrue(allowed(ConnectivityManager.TYPE_MOBILE, true, false));
        assertTrue("roaming is allowed by default", allowed(ConnectivityManager.TYPE_MOBILE, true, true));
        assertFalse("no connection", allowed(ConnectivityManager.TYPE_MOBILE, false, false));

        click(settings, R.id.togglewifi);
        assertFalse("Wi-Fi only refuses mobile data", allowed(ConnectivityManager.TYPE_MOBILE, true, false));
        assertTrue(allowed(ConnectivityManager.TYPE_WIFI, true, false));

        click(settings, R.id.toggleroaming);
        assertTrue(allowed(ConnectivityManager.TYPE_WIFI, true, false));
        assertFalse(allowed(ConnectivityManager.TYPE_WIFI, true, true));

        click(settings, R.id.togglewifi);
        assertTrue(allowed(ConnectivityManager.TYPE_MOBILE, true, false));
        assertFalse("roaming off refuses a roaming network", allowed(ConnectivityManager.TYPE_MOBILE, true, true));
    }

    @Test
    public void resetRestoresTheDefaults() {
        SettingsActivity settings = openSettings();
        click(settings, R.id.togglewifi);
        click(settings, R.id.toggleroaming);
        click(settings, R.id.toggleSecurity);

        click(settings, R.id.resetFactory);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPrimaryButton().performClick();
        assertEquals("Settings were reset to their defaults.", awaitStarted(DialogThemeActivity.class).getStringExtra("description"));
        assertFalse(AppDatabase.getInstance().isWifiEnabled(deviceId()));
        assertTrue(AppDatabase.getInstance().isRoamingEnabled(deviceId()));
        assertFalse(AppDatabase.getInstance().isSecurityEnabled(deviceId()));
        assertTrue(AppDatabase.getInstance().getSettingFlag(deviceId(), "settings_table", "popup_settings"));
        assertEquals(3, AppDatabase.getInstance().getSettingIntValue("getcontent_time_settings", "settings_table", deviceId()));

        SettingsActivity again = open(SettingsActivity.class, settingsIntent);
        assertFalse(toggle(again, R.id.togglewifi).isChecked());
        assertTrue(toggle(again, R.id.toggleroaming).isChecked());
        assertFalse(toggle(again, R.id.toggleSecurity).isChecked());
    }

    /**
     * Reaches the settings where the code opens them for a signed-in user: a link shared into the app while the
     * device is offline brings the no-connection alert, whose button leads to the settings.
     */
    private SettingsActivity openSettings() {
        signInToHome();
        network(ConnectivityManager.TYPE_MOBILE, false, false);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivityNew.class);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://news.example/story");
        open(SplashScreenActivityNew.class, share);
        DialogThemeActivity alert = open(DialogThemeActivity.class, awaitStarted(DialogThemeActivity.class));
        assertEquals(25, alert.getIntent().getIntExtra("type", 0));
        click(alert, R.id.yesButtonSection);
        settingsIntent = awaitStarted(SettingsActivity.class);
        network(ConnectivityManager.TYPE_MOBILE, true, false);
        return open(SettingsActivity.class, settingsIntent);
    }

    private static boolean allowed(int type, boolean connected, boolean roaming) {
        network(type, connected, roaming);
        return AppUtils.isNetworkAllowed(RuntimeEnvironment.getApplication());
    }

    private static ToggleButton toggle(SettingsActivity settings, int id) {
        return (ToggleButton) settings.findViewById(id);
    }

    private static String deviceId() {
        return AppState.getInstance().getDeviceId(RuntimeEnvironment.getApplication());
    }
}
