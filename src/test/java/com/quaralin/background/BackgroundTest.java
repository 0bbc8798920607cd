package com.quaralin.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaralin.AppTest;
import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDatabase;
import unnamed.AppState;

public class BackgroundTest extends AppTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String deviceId() {
        return AppState.getInstance().getDeviceId2(app());
    }

    /** Hits of the backend for the api (and type, when given). */
    private int hits(String api, String type) {
        int count = 0;
        synchronized (server.backend) {
            for (JSONObject record : server.backend.records)
                if (record.optString("api").equalsIgnoreCase(api) && (type == null || record.optString("type").equals(type))) count++;
        }
        return count;
    }

    /** What the push service sends to the app: a broadcast to its package, delivered to the manifest receiver. */
    private static void push(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.addCategory("com.quaralin");
        intent.setPackage("com.quaralin");
        intent.putExtra(key, value);
        if (action.endsWith("RECEIVE")) intent.putExtra("cid", "1");
        app().sendBroadcast(intent);
    }

    @Test
    public void pushRegistrationIsSentAndStored() {
        signInToHome();
        push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "token-1");
        runUntil("the stored token", () -> "token-1".equals(AppDatabase.getInstance().getRegistrationId(deviceId())));
        assertEquals(1, hits("RegisterPushToken.aspx", "androidGCMPush"));
    }

    @Test
    public void pushMessageNotifiesAndOpensInbox() throws Exception {
        signInToHome();
        server.backend.call("community.aspx", "{\"type\":\"setRecommend\",\"data\":{\"uid\":\"102\",\"cid\":\"3\",\"recomm_to_uid\":[\"101\"]}}");
        push("com.google.android.c2dm.intent.RECEIVE", "payload", "New content");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil("the notification", () -> shadowOf(manager).getNotification(100) != null);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("New content", shadowOf(notification).getContentText().toString());
        runUntil("the pushed content", () -> AppDatabase.countPendingInboxNotifications() == 1);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(opened.getBooleanExtra("notificationPage", false));
        open(SplashScreenActivityNew.class, opened);
        GridActivity home = open(GridActivity.class, awaitStarted(GridActivity.class));
        Intent inbox = awaitStarted(ListActivity.class);
        assertTrue(inbox.getBooleanExtra("isInbox", false));
    }
}
