package com.quaralin.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.TestimonialScreen;
import com.quaralin.activities.UserDetailsActivity;
import com.quaralin.services.BackGroundContentReciever;
import com.quaralin.services.BackGroundContentReciever_New;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppConstants;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.CacheDatabaseHelper;
import unnamed.DatabaseHolder;

public class BackgroundTest extends AppTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String deviceId() {
        return AppState.getInstance().getDeviceId(app());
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

    /** The connectivity broadcast the system sends when the network goes or comes back. */
    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, connected, connected));
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start the service and runs it from that intent, as the system does. */
    private static <T extends Service> ServiceController<T> awaitService(Class<T> type) {
        Intent[] found = new Intent[1];
        runUntil(type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) found[0] = intent;
            return found[0] != null;
        });
        return Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
    }

    /** The user switches to the launcher: the screen pauses and stops with another app on top. */
    private static void leave(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
    }

    private static void comeBack(Activity screen) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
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
        while (nextStarted() != null) {}
        open(SplashScreenActivityNew.class, opened);
        open(GridActivity.class, awaitStarted(GridActivity.class));
        assertTrue(awaitStarted(ListActivity.class).getBooleanExtra("isInbox", false));
    }

    @Test
    public void leavingTheAppReportsTimeSpent() {
        GridActivity home = signInToHome();
        leave(home);
        runUntil("the time spent", () -> hits("TimeSpent.aspx", "app") == 1);
    }

    @Test
    public void resumeAfterSixHoursRefetchesAppMeta() {
        GridActivity home = signInToHome();
        String sevenHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600000L));
        DatabaseHolder.getDatabase().execSQL("INSERT OR REPLACE INTO access_interval_check_table(_id, update_lastoffline_day) VALUES (2, ?)", new Object[] { sevenHoursAgo });
        drainTasks();
        int before = hits("GetAppMeta.aspx", null);
        leave(home);
        comeBack(home);
        runUntil("the app meta", () -> hits("GetAppMeta.aspx", null) == before + 1);
        // Fetched just now: the next return within six hours fetches nothing.
        drainTasks();
        leave(home);
        comeBack(home);
        drainTasks();
        assertEquals(before + 1, hits("GetAppMeta.aspx", null));
    }

    @Test
    public void backgroundServiceStartsAtSignInAndPolls() {
        signInToHome();
        assertTrue(BackGroundContentReciever.uploadPending);
        ServiceController<BackGroundContentReciever> service = awaitService(BackGroundContentReciever.class);
        runUntil("the first poll", () -> !BackGroundContentReciever.uploadPending);
        assertEquals(15 * 60000L, BackGroundContentReciever.getInterval(service.get()));
        // Stopped while online, it arms its own restart.
        service.destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(BackGroundContentReciever.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void secondServiceResendsTheStoredPushToken() {
        signInToHome();
        push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "token-1");
        runUntil("the stored token", () -> "token-1".equals(AppDatabase.getInstance().getRegistrationId(deviceId())));
        Robolectric.buildService(BackGroundContentReciever_New.class, new Intent(app(), BackGroundContentReciever_New.class)).create().startCommand(0, 1);
        runUntil("the token sent again", () -> hits("RegisterPushToken.aspx", "androidGCMPush") == 2);
    }

    @Test
    public void offlineStopsServiceAndQueuedReportsGoWhenOnline() {
        GridActivity home = signInToHome();
        ServiceController<BackGroundContentReciever> service = awaitService(BackGroundContentReciever.class);
        // Its first poll, and the posts already under way, end before the network goes: none of them sends or queues the report.
        runUntil("its first poll", () -> !BackGroundContentReciever.uploadPending);
        drainTasks();
        setNetwork(false);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app()).getString("atOffline", "0"));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BackGroundContentReciever.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // Left offline: the report is kept, not sent.
        leave(home);
        runUntil("the queued report", () -> AppDatabase.getInstance().getPendingAccess().getMap().size() == 1);
        assertEquals("TimeSpent.aspx", AppDatabase.getInstance().getPendingAccess().getMap().get("0").getAspx());
        assertEquals(0, hits("TimeSpent.aspx", null));
        // Online again: the service runs and sends the queue; the queue is emptied.
        setNetwork(true);
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app()).getString("atOffline", "0"));
        awaitService(BackGroundContentReciever.class);
        runUntil("the resent report", () -> hits("TimeSpent.aspx", "app") == 1);
        runUntil("the emptied queue", () -> AppDatabase.getInstance().getPendingAccess().getMap().isEmpty());
        assertNull(AppState.getInstance().pendingAccessVO);
    }

    @Test
    public void migrationMapsTheOldAccountAndDownloads() throws Exception {
        // An install of the old version: its user, a downloaded video under its old id, and the migrate flag.
        CacheDatabaseHelper.getInstance(app());
        AppDatabase.getInstance().saveUserId("9001", deviceId(), "", "{}", "", "true", "1");
        AppDatabase.getInstance().saveVideoDownloading("7001", "100", "100", "0");
        File videos = new File(AppConstants.externalStorageDir, "ShopSpace/Videos");
        videos.mkdirs();
        Files.write(new File(videos, "7001.mp4").toPath(), new byte[] { 1, 2, 3 });
        app().getSharedPreferences("migrateInfoPref", 0).edit().putBoolean("isMigrate", true).commit();

        Intent next = launch();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", AppDatabase.getUserIdByDevice(deviceId()));
        assertEquals(1, hits("UserAccount.aspx", "getMigratedInfo"));
        UserDetailsActivity details = open(UserDetailsActivity.class, next);
        click(details, R.id.btnSubmit);
        open(GridActivity.class, awaitStarted(GridActivity.class));
        runUntil("the migration", () -> !app().getSharedPreferences("migrateInfoPref", 0).getBoolean("isMigrate", true));
        assertTrue(AppDatabase.getInstance().getMetaVO().isMigrationDone());
        assertTrue(new File(videos, "1.mp4").exists());
        assertEquals(Collections.singletonList("1"), AppDatabase.getInstance().getDownloadingVideoIds());
    }

    @Test
    public void migrationOfAnUnknownAccountEndsAtTheIntro() {
        CacheDatabaseHelper.getInstance(app());
        AppDatabase.getInstance().saveUserId("9999", deviceId(), "", "{}", "", "true", "1");
        app().getSharedPreferences("migrateInfoPref", 0).edit().putBoolean("isMigrate", true).commit();
        open(SplashScreenActivityNew.class, new Intent(app(), SplashScreenActivityNew.class));
        awaitStarted(TestimonialScreen.class);
        assertEquals(1, hits("UserAccount.aspx", "getMigratedInfo"));
        assertFalse(app().getSharedPreferences("migrateInfoPref", 0).getBoolean("isMigrate", true));
        assertTrue(AppDatabase.getInstance().getMetaVO().isMigrationDone());
    }

    @Test
    public void queuedReportsStayUntilTheServerTakesThem() throws Exception {
        GridActivity home = signInToHome();
        // The posts already under way (this sign-in's and any an earlier test left) end before the network goes.
        drainTasks();
        setNetwork(false);
        // Two departures offline: both reports wait in order.
        leave(home);
        comeBack(home);
        leave(home);
        runUntil("two queued reports", () -> AppDatabase.getInstance().getPendingAccess().getMap().size() == 2);
        // Back online with the server down: the resend fails and the queue stays as it was.
        server.stop();
        setNetwork(true);
        ServiceController<BackGroundContentReciever> service = awaitService(BackGroundContentReciever.class);
        runUntil("its first poll", () -> !BackGroundContentReciever.uploadPending);
        drainTasks();
        assertEquals(2, AppDatabase.getInstance().getPendingAccess().getMap().size());
        assertEquals("TimeSpent.aspx", AppDatabase.getInstance().getPendingAccess().getMap().get("1").getAspx());
        // The server is back; the service, stopped by the system, restarts through its alarm and sends both.
        server.start();
        service.destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(BackGroundContentReciever.class, restart).create().startCommand(0, 1);
        runUntil("the resent reports", () -> hits("TimeSpent.aspx", "app") == 2);
        runUntil("the emptied queue", () -> AppDatabase.getInstance().getPendingAccess().getMap().isEmpty());
    }
}
