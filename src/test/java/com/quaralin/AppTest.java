package com.quaralin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.GridActivity;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;
import com.quaralin.activities.UserDetailsActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in backend on this machine for each test (the app reaches it
 * through the JVM's hosts file and trust store, see the pom), and the main looper driven until the
 * app's background tasks have answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceContextImpl.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        forgetAppStatics();
        server = new StubServer();
        server.start();
        trackTopActivity();
        // A device has an Android id (the app's device key when the IMEI is not given).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // and mounted external storage, holding none of an earlier test's downloads.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String dir : new String[] { "QuaraLin", "ShopSpace" })
            deleteTree(new java.io.File(unnamed.AppConstants.externalStorageDir, dir));
    }

    private static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) for (java.io.File child : children) deleteTree(child);
        file.delete();
    }

    /** As a device does, the ActivityManager reports the last resumed activity as the top of the app's task. */
    private static void trackTopActivity() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                task.baseActivity = activity.getComponentName();
                ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                shadowOf(manager).setTasks(java.util.Collections.singletonList(task));
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * A device starts each test anew, but the JVM keeps the app's singletons between tests: drop them,
     * so that the database and state are made again for this test's files, and the local broadcasts
     * reach only this test's receivers.
     */
    private static void forgetAppStatics() throws Exception {
        setStatic("unnamed.DatabaseHolder", "database", null);
        setStatic("unnamed.DatabaseHolder", "helper", null);
        setStatic("unnamed.CacheDatabaseHelper", "instance", null);
        setStatic("unnamed.AppDatabase", "instance", null);
        setStatic("unnamed.AppState", "instance", null);
        setStatic("com.quaralin.services.BackGroundContentReciever", "uploadPending", false);
        setStatic("com.quaralin.activities.GridActivity", "imagesDownloading", false);
        setStatic("com.quaralin.activities.GridActivity", "gridUpdating", false);
        setStatic("com.quaralin.activities.GridActivity", "downloadedIconCount", 0);
        // Receivers of screens an earlier test left open would hear this test's local broadcasts.
        setStatic("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
    }

    private static void setStatic(String type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, clock included, until the condition holds; fails after 30 s. */
    protected static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and returns its intent. */
    protected static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        runUntil(type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Hands the home screen the single-top starts of itself that it makes to refresh its grid, as Android does
     * (to onNewIntent); other starts are dropped.
     */
    protected static void deliverHomeRefresh(GridActivity home) {
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted())
            if (intent.getBooleanExtra("refreshAdapter", false))
                org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, intent);
    }

    /** Waits until the app's AsyncTasks queued so far have run. */
    protected static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        runUntil("the queued tasks", done::get);
    }

    /** Creates, starts and resumes the activity for the intent the app made. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Launches the app as the launcher does and returns the intent of the first screen it opens. */
    protected static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivityNew.class);
        open(SplashScreenActivityNew.class, intent);
        Intent[] next = new Intent[1];
        runUntil("the first screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /**
     * From the launch of a new install, signs the known account in through the intro and sign-in screens,
     * as a user would; returns the intent of the screen that follows.
     */
    protected Intent signIn() {
        TestimonialScreen intro = open(TestimonialScreen.class, launch());
        click(intro, R.id.btnsignin);
        SignUpUsingThridParty screen = open(SignUpUsingThridParty.class, awaitStarted(SignUpUsingThridParty.class));
        type(screen, R.id.txtEmail, "tester@example.com");
        type(screen, R.id.txtPassword, "secret1");
        click(screen, R.id.btnSignup);
        Intent[] next = new Intent[1];
        runUntil("the screen after sign-in", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /**
     * Signs the known account in and goes on as a first-time user does: the profile screen the sign-in opens,
     * its Submit once the profile is fetched, and the home screen; returns the home screen.
     */
    protected GridActivity signInToHome() {
        UserDetailsActivity details = open(UserDetailsActivity.class, signIn());
        runUntil("the profile", () -> UserDetailsActivity.getProgressBar(details).getVisibility() == View.GONE);
        click(details, R.id.btnSubmit);
        return open(GridActivity.class, awaitStarted(GridActivity.class));
    }
}
