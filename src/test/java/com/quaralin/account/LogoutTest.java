package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.TestimonialScreen;
import com.quaralin.services.MediaPlayerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppDatabase;
import unnamed.ConfirmDialog;

/** Logout: side menu -> Logout -> the confirmation's Yes (LogoutClickListener) -> logoutFromDevice; the intro shows again. */
public class LogoutTest extends AccountTest {
    @Test
    public void userLogsOutFromSideMenu() {
        GridActivity home = signInToHome();
        click(home, R.id.handleSection);
        ListView menu = (ListView) home.findViewById(R.id.menulist);
        runUntil("the side menu", () -> menu.isShown() && menu.getChildCount() > 0);
        View logout = null;
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((TextView) menu.getChildAt(i).findViewById(R.id.headerdesc)).getText().toString().equals(string(R.string.logout))) logout = menu.getChildAt(i);
        logout.performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.confirm_logout), ((TextView) confirm.findViewById(R.id.description)).getText().toString());
        // the logout binds the media player service to stop any playback: the system creates it and hands back its binder
        MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(home, MediaPlayerService.class), player.onBind(null));
        confirm.getPrimaryButton().performClick();

        assertTrue(awaitStarted(TestimonialScreen.class) != null);
        assertNull(AppDatabase.getUserIdByDevice(deviceId()));
        runUntil("the server's logout", () -> !requests("UserAccount.aspx", "logoutFromDevice").isEmpty());
        JSONObject request = requests("UserAccount.aspx", "logoutFromDevice").get(0);
        assertEquals("101", request.optString("uid"));
        assertEquals(deviceId(), request.optString("device_id"));
        assertEquals("1", request.optString("channel_id"));
    }
}
