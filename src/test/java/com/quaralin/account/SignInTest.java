package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.quaralin.AppTest;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.UserDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDatabase;
import unnamed.AppState;

public class SignInTest extends AppTest {
    @Test
    public void knownAccountSignsIn() {
        Intent next = signIn();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        String deviceId = AppState.getInstance().getDeviceId2(RuntimeEnvironment.getApplication());
        assertEquals("101", AppDatabase.getUserIdByDevice(deviceId));
        assertEquals("tester@example.com", AppDatabase.getInstance().getMetaVO().getUserVO().getEmailID());
    }

    @Test
    public void firstTimeUserReachesHome() {
        GridActivity home = signInToHome();
        assertFalse(home.isFinishing());
    }
}
