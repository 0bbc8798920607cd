package com.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.DatabaseHolder;

/** Launch, intro pages, system alerts and sharing a link into the app. */
public class LaunchTest extends AppTest {
	private List<JSONObject> hits(String api) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (server.backend) {
			for (JSONObject record : server.backend.records)
				if (record.optString("api").equalsIgnoreCase(api)) found.add(record.optJSONObject("data"));
		}
		return found;
	}

	/** The text shared from another app, sent to the activity that takes ACTION_SEND text/plain. */
	private static Intent share(String text) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage(app.getPackageName());
		ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
		return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}

	/** Launches again as the launcher does; returns the screens the app starts until there is one of each given type. */
	@SafeVarargs
	private static List<Intent> relaunchUntil(Class<? extends Activity>... types) {
		while (nextStarted() != null) {}
		open(SplashScreenActivityNew.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivityNew.class));
		List<Intent> started = new ArrayList<Intent>();
		runUntil(Arrays.toString(types), () -> {
			for (Intent intent; (intent = nextStarted()) != null;)
				started.add(intent);
			for (Class<? extends Activity> type : types)
				if (find(started, type) == null) return false;
			return true;
		});
		return started;
	}

	private static Intent find(List<Intent> started, Class<? extends Activity> type) {
		for (Intent intent : started)
			if (intent.getComponent().getClassName().equals(type.getName())) return intent;
		return null;
	}

	/** Fails if the app starts the home screen within the next seconds. */
	private static void assertNoHomeFollows() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (Intent next; (next = nextStarted()) != null;)
			assertFalse("no home screen follows", next.getComponent().getClassName().equals(GridActivity.class.getName()));
	}

	/** Opens the alert the app asked for, as DialogThemeActivity. */
	private static DialogThemeActivity alert(Intent intent) {
		assertEquals(DialogThemeActivity.class.getName(), intent.getComponent().getClassName());
		return open(DialogThemeActivity.class, intent);
	}

	private static String text(DialogThemeActivity alert) {
		return Start.visibleTexts(alert);
	}

	private static void setOfflineSince(int days) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
		DatabaseHolder.getDatabase().execSQL("INSERT OR REPLACE INTO access_interval_check_table(_id, update_lastoffline_day) VALUES (1, ?)",
				new Object[] { date });
	}

	private static List<String> localBroadcasts(String... actions) {
		List<String> seen = new ArrayList<String>();
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(action);
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				seen.add(intent.getAction());
			}
		}, filter);
		return seen;
	}

	private static int selectedIndicator(TestimonialScreen intro) {
		int selected = -1;
		for (int i = 0; i < intro.bottomBar.getChildCount(); i++)
			if (shadowOf(intro.bottomBar.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.app_slide_circle_selected) {
				assertEquals("one indicator selected", -1, selected);
				selected = i;
			}
		return selected;
	}

	@Test
	public void firstLaunchOpensTheIntroPages() {
		Intent first = launch();
		assertEquals(TestimonialScreen.class.getName(), first.getComponent().getClassName());
		TestimonialScreen intro = open(TestimonialScreen.class, first);
		assertEquals(5, intro.viewPager.getAdapter().getCount());
		assertEquals(5, intro.bottomBar.getChildCount());
		assertEquals(0, selectedIndicator(intro));
		intro.viewPager.setCurrentItem(3);
		assertEquals(3, selectedIndicator(intro));
		long now = SystemClock.uptimeMillis();
		intro.bottomBar.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, intro.viewPager.getCurrentItem());
		assertEquals(1, selectedIndicator(intro));
		click(intro, R.id.btnsignin);
		assertEquals(SignUpUsingThridParty.class.getName(), nextStarted().getComponent().getClassName());
		click(intro, R.id.btnreateaccount);
		assertEquals(RegistrationForm.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signedInLaunchOpensTheHomeWithTheServersCategories() {
		signIn();
		server.backend.records.clear();
		List<Intent> started = relaunchUntil(GridActivity.class);
		assertNull("no alert", find(started, DialogThemeActivity.class));
		runUntil("GetContent, GetAppMeta and GetKnowledgeBase", () -> hits("GetContent.aspx").size() == 1
				&& hits("GetAppMeta.aspx").size() == 1 && hits("GetKnowledgeBase.aspx").size() == 1);
		assertEquals("101", hits("GetContent.aspx").get(0).optString("uid"));
		assertEquals("1.0", hits("GetContent.aspx").get(0).optString("app_version"));
		GridActivity home = open(GridActivity.class, find(started, GridActivity.class));
		runUntil("the categories", () -> {
			deliverHomeRefresh(home);
			return Start.visibleTexts(home).contains("Getting started");
		});
		assertTrue(Start.visibleTexts(home).contains("Updates"));
	}

	@Test
	public void expiredAccountClosesTheAppAndSignsTheDeviceOut() {
		signIn();
		server.backend.expired.add("101");
		List<Intent> started = relaunchUntil(GridActivity.class, TestimonialScreen.class);
		GridActivity home = open(GridActivity.class, find(started, GridActivity.class));
		assertTrue(open(TestimonialScreen.class, find(started, TestimonialScreen.class)).isFinishing());
		DialogThemeActivity alert = alert(awaitStarted(DialogThemeActivity.class));
		assertEquals(18, alert.getIntent().getIntExtra("type", 0));
		assertTrue(text(alert), text(alert).contains(alert.getString(R.string.msgbox_description_account_expired)));
		click(alert, R.id.okbtnlayout);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.isFinishing());
		assertTrue("the close-app broadcast reached the home screen", home.isFinishing());
		assertNull(AppUtils.getCurrentUserId(alert));
		assertNull(find(relaunchUntil(TestimonialScreen.class), GridActivity.class));
	}

	/** The expiry the app stored (as it does on the server's "A") stops a later launch before anything opens. */
	@Test
	public void storedExpiryStopsTheLaunch() {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		AppUtils.saveNotification(app.getString(R.string.msgbox_description_account_expired), 18, app.getString(R.string.msgbox_title_account_expired), true, 0);
		DialogThemeActivity alert = alert(find(relaunchUntil(DialogThemeActivity.class), DialogThemeActivity.class));
		assertTrue(text(alert), text(alert).contains(alert.getString(R.string.msgbox_description_account_expired)));
		assertNoHomeFollows();
	}

	@Test
	public void upgradeFromTheServerStopsTheLaunchWithItsMessageAndLink() throws Exception {
		signIn();
		server.backend.latestVersion.put("latest_version", "2.0").put("upgrade_type", "FORCE").put("release_notes", "Version 2.0 is out");
		relaunchUntil(GridActivity.class);
		runUntil("the upgrade to be stored", () -> AppDatabase.getInstance().getNotifications("286").size() > 0);

		DialogThemeActivity alert = alert(find(relaunchUntil(DialogThemeActivity.class), DialogThemeActivity.class));
		assertEquals(286, alert.getIntent().getIntExtra("type", 0));
		assertTrue(text(alert), text(alert).contains("Version 2.0 is out"));
		assertNoHomeFollows();
		click(alert, R.id.yesButtonSection);
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://api.contentvendor.example/media/app.apk", link.getDataString());
	}

	@Test
	public void upgradeEntryNoNewerThanTheAppIsDroppedAndTheLaunchGoesOn() {
		signIn();
		String title = RuntimeEnvironment.getApplication().getString(R.string.upgrademessage);
		for (String version : new String[] { "0.9", "1.0", "NA", "" }) {
			AppUtils.saveNotification("force%91~" + version + "%91~https://example.com/app.apk%91~Old%91~", 286, title, true, 286);
			assertNull(version, find(relaunchUntil(GridActivity.class), DialogThemeActivity.class));
			assertEquals(version, 0, AppDatabase.getInstance().getNotifications("286").size());
		}
		AppUtils.saveNotification("force%91~1.10%91~https://example.com/app.apk%91~Newer%91~", 286, title, true, 286);
		relaunchUntil(DialogThemeActivity.class);
		assertNoHomeFollows();
	}

	@Test
	public void offlineLimitStopsOnlyASignedInLaunch() {
		launch();
		setOfflineSince(8);
		assertEquals(TestimonialScreen.class.getName(), launch().getComponent().getClassName());
		assertEquals("", AppDatabase.getInstance().getAccessLastOfflineDay(1));

		signIn();
		setOfflineSince(6);
		assertNull(find(relaunchUntil(GridActivity.class), DialogThemeActivity.class));
		setOfflineSince(8);
		DialogThemeActivity alert = alert(find(relaunchUntil(DialogThemeActivity.class), DialogThemeActivity.class));
		assertEquals(20, alert.getIntent().getIntExtra("type", 0));
		assertTrue(text(alert), text(alert).contains(alert.getString(R.string.offlinelimitexpired)));
		assertNoHomeFollows();
		List<String> broadcasts = localBroadcasts("finish_splash");
		click(alert, R.id.okbtnlayout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("finish_splash"), broadcasts);
	}

	@Test
	public void deleteContentAlertConfirmsOrCancels() {
		TestimonialScreen screen = open(TestimonialScreen.class, launch());
		List<String> broadcasts = localBroadcasts("action_delete_content", "action_no_delete_content");
		for (int button : new int[] { R.id.yesButtonSection, R.id.noSection }) {
			AppUtils.showMessage(screen, screen.getString(R.string.delete_title), screen.getString(R.string.delete_message), 177, 0, false);
			ActivityController<DialogThemeActivity> alert = Robolectric.buildActivity(DialogThemeActivity.class, nextStarted()).setup();
			assertTrue(text(alert.get()).contains(screen.getString(R.string.delete_message)));
			click(alert.get(), button);
			assertTrue(alert.get().isFinishing());
			alert.pause().stop().destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("action_delete_content", "action_no_delete_content"), broadcasts);
	}

	@Test
	public void sharedLinkIsPostedToTheFeed() {
		signIn();
		SplashScreenActivityNew splash = open(SplashScreenActivityNew.class, share("https://news.example/item"));
		assertTrue(splash.isFinishing());
		runUntil("share2Feed", () -> hits("Community.aspx").size() == 1 && "Shared your gum successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("https://news.example/item", hits("Community.aspx").get(0).optString("source_url"));
		assertNoHomeFollows();
	}

	@Test
	public void sharedLinkWithoutAccountWaitsForSignInAndTextWithoutLinkSharesNothing() {
		open(SplashScreenActivityNew.class, share("no link here"));
		awaitStarted(TestimonialScreen.class);
		assertEquals("", AppState.getInstance().shareToFeedVO.getUrl());

		open(SplashScreenActivityNew.class, share("Worth reading https://news.example/item"));
		awaitStarted(TestimonialScreen.class);
		assertEquals("https://news.example/item", AppState.getInstance().shareToFeedVO.getUrl());
		assertEquals(0, hits("Community.aspx").size());
		signIn();
		runUntil("share2Feed after sign-in", () -> hits("Community.aspx").size() == 1);
		assertEquals("https://news.example/item", hits("Community.aspx").get(0).optString("source_url"));
		assertEquals("Worth reading ", hits("Community.aspx").get(0).optString("title"));

		open(SplashScreenActivityNew.class, share("no link here"));
		runUntil("the empty share", () -> hits("Community.aspx").size() == 2);
		assertEquals("", hits("Community.aspx").get(1).optString("source_url"));
		runUntil("the problem toast", () -> "Problem in sharing your gum".equals(ShadowToast.getTextOfLatestToast()));
	}
}
