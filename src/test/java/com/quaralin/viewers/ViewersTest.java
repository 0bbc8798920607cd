package com.quaralin.viewers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.DeviceContextImpl;
import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.FormBuilderPagesActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ImageGalleryViewPager;
import com.quaralin.activities.ImageZoomActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.PdfViewerScreen;
import com.quaralin.activities.QuizPagesActivity;
import com.quaralin.activities.SlideDeckPagesActivity;
import com.quaralin.activities.VideoPlayerDialog;
import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.activities.VideoScreenActivity;
import com.quaralin.custom.CustomVideoView;
import com.quaralin.services.MediaPlayerService;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.DataVO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppConstants;
import unnamed.AppDatabase;

/** The content detail screen and the viewers it leads to, reached from the home screen's categories. */
@Config(shadows = DeviceContextImpl.class)
public class ViewersTest extends AppTest {
	private static final String MEDIA = "https://api.contentvendor.example/media/";
	private final Application app = RuntimeEnvironment.getApplication();
	private GridActivity home;

	/**
	 * As on a device: a fresh process (no broadcast receivers of earlier runs, the home screen's icon flags clear), storage
	 * mounted with room to spare and no files left from another run, a player that plays any source for a minute.
	 */
	/** Free space on the device's storage, so that images are cached as files; media one minute long. */
	@Before
	public void device() {
		for (File dir : new File[] { Environment.getExternalStorageDirectory(), new File(AppConstants.externalStorageDir), Environment.getDataDirectory() })
			ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Signs in (the first time) and taps the named category on the home screen; the home screen's refresh reaches it as on a device. */
	private ListActivity openCategory(String name) {
		if (home == null) home = signInToHome();
		runUntil("the home grid", () -> {
			Intent refresh = nextStarted();
			if (refresh != null && refresh.getBooleanExtra("refreshAdapter", false)) new Instrumentation().callActivityOnNewIntent(home, refresh);
			return home.findViewById(R.id.gridView) != null;
		});
		GridView grid = home.findViewById(R.id.gridView);
		Adapter categories = grid.getAdapter();
		for (int i = 0; i < categories.getCount(); i++)
			if (((CategoryVO) categories.getItem(i)).getName().equals(name)) categories.getView(i, null, grid).performClick();
		ListActivity list = open(ListActivity.class, awaitStarted(ListActivity.class));
		ListView items = ListActivity.getCategoryListView(list);
		runUntil("the category's items", () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps the item with the title in the list and returns the screen the app starts for it. */
	private static Intent tap(ListActivity list, String title) {
		ListView items = ListActivity.getCategoryListView(list);
		Adapter adapter = items.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof DataVO && ((DataVO) adapter.getItem(i)).getTitle().equals(title))
				adapter.getView(i, null, items).performClick();
		Intent[] next = new Intent[1];
		runUntil(title + "'s screen", () -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the item's detail screen and waits for its long content. */
	private static VideoScreenActivity detail(ListActivity list, String title) {
		VideoScreenActivity detail = start(VideoScreenActivity.class, tap(list, title)).get();
		runUntil("the long content", () -> VideoScreenActivity.getTitleEdit(detail).getText().length() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server's records of the API call type, oldest first. */
	private List<JSONObject> records(String type) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : new ArrayList<JSONObject>(server.backend.records))
			if (record.optString("type").equals(type)) found.add(record.optJSONObject("data"));
		return found;
	}

	/** The stand-in's answer to the known user's call, as the server's state for the user. */
	private String ask(String api, String type, String cid) {
		try {
			return server.backend.call(api, new JSONObject().put("type", type).put("data", new JSONObject().put("uid", "101").put("cid", cid)).toString());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static File stored(String path) {
		return new File(AppConstants.externalStorageDir + "/QuaraLin/" + path);
	}

	private static byte[] served(String name) throws Exception {
		try (InputStream in = new URL(MEDIA + name).openStream()) {
			return in.readAllBytes();
		}
	}

	private static boolean plainPdf(File file) {
		try {
			return file.exists() && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper for the time, clock included, letting background work answer. */
	private static void pass(Duration time) {
		long end = SystemClock.uptimeMillis() + time.toMillis();
		runUntil("time to pass", () -> SystemClock.uptimeMillis() >= end);
	}

	@Test
	public void detailShowsTheItemAndSavesAndDeletesItOnServerAndDevice() throws Exception {
		server.backend.call("community.aspx", "{\"type\":\"addComment\",\"data\":{\"uid\":\"102\",\"cid\":\"2\",\"user_comment\":\"Useful\"}}");
		VideoScreenActivity detail = detail(openCategory("Getting started"), "Product handbook");
		assertEquals("Product handbook", text(detail, R.id.title));
		assertEquals("Three pages", text(detail, R.id.description));
		assertEquals("Getting started", text(detail, R.id.categoryname));
		assertEquals("1 Comment", text(detail, R.id.txtComments));

		click(detail, R.id.inside_downloadSection);
		ShadowDialog.getLatestDialog().findViewById(R.id.type).performClick();
		runUntil("the saved file", () -> AppDatabase.getInstance().getVideoPercentage("2") == 100);
		assertTrue(ask("contentdownload.aspx", "getMydownloadContent", "").contains("\"cid\":\"2\""));
		assertTrue(AppDatabase.getInstance().hasRecord("2", "saveToDownloads", "_cid"));
		assertTrue(stored("PDF/2.pdf").exists());

		click(detail, R.id.inside_downloadSection);
		ActivityController<DialogThemeActivity> confirm = start(DialogThemeActivity.class, awaitStarted(DialogThemeActivity.class));
		click(confirm.get(), R.id.yesButtonSection);
		confirm.pause().stop().destroy();
		runUntil("the deletion", () -> !AppDatabase.getInstance().hasRecord("2", "saveToDownloads", "_cid"));
		assertFalse(ask("contentdownload.aspx", "getMydownloadContent", "").contains("\"cid\":\"2\""));
		assertFalse(stored("PDF/2.pdf").exists());
	}

	@Test
	public void upNextOpensTheNextItemWhoseLinkIsSharedThroughTheChooser() {
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		VideoScreenActivity handbook = detail(openCategory("Getting started"), "Product handbook");
		runUntil("the up-next item", () -> text(handbook, R.id.txtYouMightLikeTitle).equals("Podcast episode"));
		assertEquals(View.VISIBLE, handbook.findViewById(R.id.youMightBeInterestedSection).getVisibility());

		click(handbook, R.id.youMightBeInterestedSection);
		VideoScreenActivity podcast = start(VideoScreenActivity.class, awaitStarted(VideoScreenActivity.class)).get();
		runUntil("the next item", () -> text(podcast, R.id.title).equals("Podcast episode"));
		assertEquals(View.GONE, podcast.findViewById(R.id.youMightBeInterestedSection).getVisibility());

		click(podcast, R.id.share_downloadSection);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", share.getPackage());
		assertEquals("Podcast episode\n\n" + MEDIA + "audio.mp3", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void startButtonOpensTheViewerOfEachType() {
		ListActivity learning = openCategory("Getting started");
		for (Object[] item : new Object[][] { { "Onboarding slides", SlideDeckPagesActivity.class }, { "Safety quiz", QuizPagesActivity.class },
				{ "Feedback survey", QuizPagesActivity.class }, { "Product handbook", PdfViewerScreen.class } }) {
			click(detail(learning, (String) item[0]), R.id.startSurveySection);
			assertEquals(((Class<?>) item[1]).getName(), nextStarted().getComponent().getClassName());
		}
		ListActivity updates = openCategory("Updates");
		click(detail(updates, "Contact form"), R.id.startSurveySection);
		assertEquals(FormBuilderPagesActivity.class.getName(), nextStarted().getComponent().getClassName());
		start(VideoScreenActivity.class, tap(updates, "Office gallery"));
		assertEquals("10", awaitStarted(ImageGalleryViewPager.class).getStringExtra("cid"));
	}

	@Test
	public void newsletterImageOpensZoomedAndReadingItIsReported() {
		VideoScreenActivity newsletter = detail(openCategory("Updates"), "March newsletter");
		ImageView image = newsletter.findViewById(R.id.videoimage);
		File cached = new File(AppConstants.externalStorageDir + "/ShopSpace/Images/ListImages/8big.png");
		runUntil("the item's image", () -> cached.exists() && image.getDrawable() != null);

		click(newsletter, R.id.videoimageLayout);
		Intent zoom = nextStarted();
		assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(cached.getPath(), zoom.getStringExtra("path"));
		ImageView zoomed = start(ImageZoomActivity.class, zoom).get().findViewById(R.id.zoomimage);
		assertNotNull(zoomed.getDrawable());

		newsletter.onBackPressed();
		runUntil("the reading report", () -> !records("newsletterWatched").isEmpty());
		assertEquals("8", records("newsletterWatched").get(0).optString("cid"));
		assertTrue(newsletter.isFinishing());
	}

	@Test
	public void videoStreamsTheUrlTheServerGivesAndDownloadsTheChosenQuality() {
		VideoPlayerScreen player = start(VideoPlayerScreen.class, tap(openCategory("Getting started"), "Welcome video")).get();
		runUntil("the long content", () -> VideoPlayerScreen.getTitleText(player).getText().toString().equals("Welcome video"));
		File image = new File(AppConstants.externalStorageDir + "/ShopSpace/Images/ListImages/1big.png");
		runUntil("the video's image", image::exists);
		click(player, R.id.videoimageLayout);
		assertEquals(image.getPath(), awaitStarted(ImageZoomActivity.class).getStringExtra("path"));

		click(player, R.id.playButtonSection);
		ShadowDialog.getLatestDialog().findViewById(R.id.reportBugSection).performClick();
		CustomVideoView video = VideoPlayerScreen.getVideoView(player);
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(video).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks())
			callback.surfaceCreated(surface);
		runUntil("the stream", () -> video.isPlaying());
		assertEquals("1", records("GetStream").get(0).optString("cid"));
		MediaPlayer stream = com.quaralin.custom.VideoView.getMediaPlayer(video);
		assertEquals(DataSource.toDataSource(MEDIA + "video.mp4"), shadowOf(stream).getDataSource());

		click(player, R.id.inside_downloadSection);
		ListView qualities = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(3, qualities.getAdapter().getCount());
		int[] redraws = new int[1];
		qualities.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override public void onChanged() { redraws[0]++; }
		});
		View low = qualities.getAdapter().getView(0, null, qualities);
		assertEquals("building the checked row redraws no row", 0, redraws[0]);
		assertEquals("Low 2048", ((TextView) low).getText().toString());
		low.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.type).performClick();
		runUntil("the download", () -> AppDatabase.getInstance().getVideoPercentage("1") == 100);
		assertEquals(2048, stored("Videos/1.mp4").length());
		assertFalse(AppDatabase.getInstance().isDownloadStatusTrue("1"));
	}

	/** Saves the welcome video with the quality the dialog offers first and returns the player. */
	private VideoPlayerScreen downloadWelcomeVideo() {
		VideoPlayerScreen player = start(VideoPlayerScreen.class, tap(openCategory("Getting started"), "Welcome video")).get();
		runUntil("the long content", () -> VideoPlayerScreen.getTitleText(player).getText().length() > 0);
		click(player, R.id.inside_downloadSection);
		ShadowDialog.getLatestDialog().findViewById(R.id.type).performClick();
		runUntil("the download", () -> AppDatabase.getInstance().getVideoPercentage("1") == 100);
		return player;
	}

	@Test
	public void downloadedVideoPlaysLocallyAndReportsTheSecondsWatched() {
		VideoPlayerScreen player = downloadWelcomeVideo();
		assertEquals("the standard quality unless another is chosen", 4096, stored("Videos/1.mp4").length());
		click(player, R.id.playButtonSection);
		Intent local = awaitStarted(VideoPlayerDialog.class);
		assertEquals(stored("Videos/1.mp4").getPath(), local.getStringExtra("path"));
		runUntil("the access report", () -> server.backend.records.toString().contains("\"api\":\"videoaccessed.aspx\""));

		ActivityController<VideoPlayerDialog> dialog = start(VideoPlayerDialog.class, local);
		android.widget.VideoView view = dialog.get().findViewById(R.id.VideoView);
		assertEquals(stored("Videos/1.mp4").getPath(), shadowOf(view).getVideoPath());
		assertTrue(view.isPlaying());
		view.seekTo(7000);
		dialog.get().onBackPressed();
		dialog.pause().stop().destroy();
		runUntil("the watch report", () -> !records("videoWatched").isEmpty());
		assertEquals("7", records("videoWatched").get(0).optString("time_spent"));
		assertEquals("1", records("videoWatched").get(0).optString("cid"));
	}

	/** Starts the service the screen asked for as the system does; its binder is ready before the screen binds. */
	private MediaPlayerService serviceFor(Activity screen, int button) {
		ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class);
		MediaPlayerService service = controller.get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
		click(screen, button);
		Intent intent;
		do
			intent = shadowOf(app).getNextStartedService();
		while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(MediaPlayerService.class.getName()));
		assertEquals("action.PLAY", intent.getAction());
		controller.create();
		service.onStartCommand(intent, 0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = intent.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		return service;
	}

	@Test
	public void podcastPlaysInTheBackgroundServiceAndReportsTheSecondsListened() {
		VideoScreenActivity podcast = detail(openCategory("Getting started"), "Podcast episode");
		MediaPlayerService service = serviceFor(podcast, R.id.playAudioButtonSection);
		runUntil("the podcast playing", () -> service.isPlaying());
		assertEquals("3", service.getContentId());
		assertEquals(DataSource.toDataSource(MEDIA + "audio.mp3"), shadowOf(MediaPlayerService.getPlayer(service)).getDataSource());

		pass(Duration.ofSeconds(5));
		click(podcast, R.id.playAudioButtonSection);
		assertFalse("paused", service.isPlaying());
		runUntil("the listening report", () -> !records("audioWatched").isEmpty());
		assertEquals("5", records("audioWatched").get(0).optString("time_spent"));

		click(podcast, R.id.playAudioButtonSection);
		assertTrue("playing again", service.isPlaying());
		click(podcast, R.id.stopAudioButtonSection);
		assertFalse(service.isPrepared());
		assertEquals(0, MediaPlayerService.getPlayer(service).getCurrentPosition());
	}

	/** Opens the handbook's viewer from its detail screen's start button. */
	private ActivityController<PdfViewerScreen> openHandbook(ListActivity list) {
		click(detail(list, "Product handbook"), R.id.startSurveySection);
		return start(PdfViewerScreen.class, awaitStarted(PdfViewerScreen.class));
	}

	private static void swipeLeft(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 600, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 350, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void pdfIsDownloadedOpenedPagedAndKeptEncryptedWhereItMayNotBeMailed() {
		ActivityController<PdfViewerScreen> viewer = openHandbook(openCategory("Getting started"));
		PdfViewerScreen screen = viewer.get();
		runUntil("the opened PDF", () -> text(screen, R.id.topbarPageCount).equals("1/3"));
		assertEquals("2", records("pdfWatched").get(0).optString("cid"));
		assertEquals(View.GONE, screen.findViewById(R.id.sharePDFSection).getVisibility());
		swipeLeft(screen.pdfView);
		assertEquals("2/3", text(screen, R.id.topbarPageCount));

		click(screen, R.id.btn_Inside_BookmarkSection);
		click(screen, R.id.worth_itSection);
		click(screen, R.id.downloadSection);
		runUntil("the bookmark, like and save", () -> ask("contentaction.aspx", "getMyBookmark", "").contains("\"cid\":\"2\"")
				&& ask("community.aspx", "getLikes", "2").contains("\"uid\":\"101\"") && ask("contentdownload.aspx", "getMydownloadContent", "").contains("\"cid\":\"2\""));

		click(screen, R.id.backSection);
		viewer.pause().stop().destroy();
		File pdf = stored("PDF/2.pdf");
		runUntil("the PDF encrypted again", () -> !plainPdf(pdf));
	}

	@Test
	public void galleryPagesTheImagesWithCaptionsAndReportsThoseSeen() {
		start(VideoScreenActivity.class, tap(openCategory("Updates"), "Office gallery"));
		ActivityController<ImageGalleryViewPager> gallery = start(ImageGalleryViewPager.class, awaitStarted(ImageGalleryViewPager.class));
		ViewPager pager = gallery.get().findViewById(R.id.imagesgallery);
		List<String> captions = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++)
			captions.add(((TextView) pager.getChildAt(i).findViewById(R.id.imgDescription)).getText().toString());
		assertEquals(Arrays.asList("Front desk", "Garden"), captions);
		assertEquals("1/2", text(gallery.get(), R.id.topbarImageCount));
		pager.setCurrentItem(1);
		assertEquals("2/2", text(gallery.get(), R.id.topbarImageCount));

		click(gallery.get(), R.id.doneSection);
		gallery.pause().stop().destroy();
		runUntil("the gallery report", () -> !records("galleryWatched").isEmpty());
		JSONObject report = records("galleryWatched").get(0);
		assertEquals("10", report.optString("cid"));
		assertEquals("[\"1\",\"2\"]", report.optJSONArray("image_seen").toString());
	}

	@Test
	public void downloadResumesFromTheBytesOnDiskAndCompletes() throws Exception {
		byte[] whole = served("handbook.pdf");
		File pdf = stored("PDF/2.pdf");
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), Arrays.copyOf(whole, 500));
		ListActivity list = openCategory("Getting started");
		AppDatabase.getInstance().saveVideoDownloading("2", "43", "true", MEDIA + "handbook.pdf");

		PdfViewerScreen screen = openHandbook(list).get();
		runUntil("the opened PDF", () -> text(screen, R.id.topbarPageCount).equals("1/3"));
		assertArrayEquals("the rest appended to the first 500 bytes", whole, Files.readAllBytes(pdf.toPath()));
		assertEquals(100, AppDatabase.getInstance().getVideoPercentage("2"));
		assertFalse("completed, not waiting to go on", AppDatabase.getInstance().isDownloadStatusTrue("2"));
	}

	@Test
	public void pdfSavedFromTheDetailScreenIsEncryptedAndOpensInTheViewer() throws Exception {
		byte[] whole = served("handbook.pdf");
		VideoScreenActivity detail = detail(openCategory("Getting started"), "Product handbook");
		click(detail, R.id.inside_downloadSection);
		ShadowDialog.getLatestDialog().findViewById(R.id.type).performClick();
		File pdf = stored("PDF/2.pdf");
		runUntil("the encrypted file", () -> AppDatabase.getInstance().getVideoPercentage("2") == 100 && pdf.exists() && !plainPdf(pdf));
		assertEquals("padded to whole AES blocks", (whole.length / 16 + 1) * 16, pdf.length());

		click(detail, R.id.startSurveySection);
		ActivityController<PdfViewerScreen> viewer = start(PdfViewerScreen.class, awaitStarted(PdfViewerScreen.class));
		runUntil("the opened PDF", () -> text(viewer.get(), R.id.topbarPageCount).contains("/"));
		assertEquals("1/3", text(viewer.get(), R.id.topbarPageCount));
		assertTrue("decrypted in place to be shown", plainPdf(pdf));
		viewer.pause().stop().destroy();
		runUntil("the PDF encrypted again", () -> pdf.length() == (whole.length / 16 + 1) * 16);
	}

	@Test
	public void watchReportsCountWholeSecondsAndCompletionCountsTheWholeVideo() {
		VideoPlayerScreen player = downloadWelcomeVideo();
		click(player, R.id.playButtonSection);
		ActivityController<VideoPlayerDialog> closedAtOnce = start(VideoPlayerDialog.class, awaitStarted(VideoPlayerDialog.class));
		android.widget.VideoView view = closedAtOnce.get().findViewById(R.id.VideoView);
		view.seekTo(900);
		closedAtOnce.get().onBackPressed();
		closedAtOnce.pause().stop().destroy();

		click(player, R.id.playButtonSection);
		ActivityController<VideoPlayerDialog> watchedToTheEnd = start(VideoPlayerDialog.class, awaitStarted(VideoPlayerDialog.class));
		view = watchedToTheEnd.get().findViewById(R.id.VideoView);
		shadowOf(view).setDuration(65400);
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(watchedToTheEnd.get().isFinishing());
		watchedToTheEnd.pause().stop().destroy();
		runUntil("the watch report", () -> !records("videoWatched").isEmpty());
		pass(Duration.ofSeconds(1));
		assertEquals("under a second is not reported, the end reports the length", 1, records("videoWatched").size());
		assertEquals("65", records("videoWatched").get(0).optString("time_spent"));
	}

	/** The video paused, the screen's own back button closes it; the seconds watched are reported once, not again as it is destroyed. */
	@Test
	public void theScreensBackButtonReportsAPausedWatchOnce() {
		click(downloadWelcomeVideo(), R.id.playButtonSection);
		ActivityController<VideoPlayerDialog> dialog = start(VideoPlayerDialog.class, awaitStarted(VideoPlayerDialog.class));
		android.widget.VideoView view = dialog.get().findViewById(R.id.VideoView);
		view.seekTo(7000);
		view.pause();
		click(dialog.get(), R.id.back);
		assertTrue(dialog.get().isFinishing());
		dialog.pause().stop().destroy();
		runUntil("the watch report", () -> !records("videoWatched").isEmpty());
		pass(Duration.ofSeconds(1));
		assertEquals(1, records("videoWatched").size());
		assertEquals("7", records("videoWatched").get(0).optString("time_spent"));
	}

	@Test
	public void openedPdfsAreDeletedTwoDaysAfterTheyWereRead() {
		ActivityController<PdfViewerScreen> viewer = openHandbook(openCategory("Getting started"));
		runUntil("the opened PDF", () -> text(viewer.get(), R.id.topbarPageCount).equals("1/3"));
		viewer.pause().stop().destroy();
		android.content.SharedPreferences read = app.getSharedPreferences("delete_pdf_info_pref", 0);
		assertTrue(read.contains("2"));

		open(GridActivity.class, launch());
		pass(Duration.ofSeconds(1));
		assertTrue("kept while new", stored("PDF/2.pdf").exists());

		String threeDaysAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
		read.edit().putString("2", threeDaysAgo).commit();
		open(GridActivity.class, launch());
		runUntil("the old PDF, its entry and its record deleted", () -> !stored("PDF/2.pdf").exists() && !read.contains("2")
				&& !AppDatabase.getInstance().hasRecord("2", "data", "_cid"));
	}
}
