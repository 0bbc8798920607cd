/*
 * Shows the app's home screen in one of two modes: a paged category grid built from the stored
 * meta record, or a custom home page that is downloaded as a zip, unpacked and shown in a WebView.
 * onCreate binds the views and fonts, picks the mode from the category type and registers
 * MyReceiver for local broadcasts. Those broadcasts drive icon downloads, grid rebuilds, migration
 * completion and status messages, often by restarting this activity single-top with an extra that
 * onNewIntent reads. The static flags imagesDownloading and gridUpdating and the counter
 * downloadedIconCount are shared by the receiver, onImageLoaded and onResume, so a download or
 * rebuild does not start again while its flag is set. The categories list is refilled by
 * mergeCategories (categories first, then actions), and both the pager adapter and the icon loader
 * read it.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingHelper;
import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.MetaVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppConstants;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BasePagerAdapter;
import unnamed.BitmapCache;
import unnamed.CacheDatabaseHelper;
import unnamed.ContentParser;
import unnamed.ContextHolder;
import unnamed.ExpandCollapseAnimation;
import unnamed.FileDownloadListener;
import unnamed.GridBlinkTimerTask;
import unnamed.GridFadeOutClick;
import unnamed.GridNoOpClick;
import unnamed.GridPageChangeListener;
import unnamed.GridTouchIgnorer;
import unnamed.GridTouchSink;
import unnamed.GridWebChromeClient;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoadManager;
import unnamed.MenuFragment;
import unnamed.ProgressUpdateRunnable3;
import unnamed.ReceiverNoOpRunnable;
import unnamed.ReceiverOfflineRunnable;
import unnamed.ReceiverRefreshRunnable;
import unnamed.ReceiverTimeoutRunnable;
import unnamed.TopicPagerAdapter;
import unnamed.UnzipTask2;

/**
 * Acts as its own image-load callback, so finished category icons are counted in onImageLoaded. It
 * is also the file-download listener for the custom home package, so download start and completion
 * drive the progress bar and reload the page.
 */
public class GridActivity extends SlidingFragmentActivity implements
		ImageLoadCallback, FileDownloadListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView statusText, logoText, whatsNewText,
			migratingText, getMeInText, notificationDescText, myDownloadDescText,
			menuHomescreenDescText, gotItText , inboxNumberText;
	private RelativeLayout myDownloadSectionLayout, overlay, trainingOverlay, handleSectionLayout, inboxTopbarLayout;

	/**
	 * Public so code outside this class can reach it; loadCustomHomeScreen hides it when the
	 * device is offline.
	 */
	public ProgressBar zipProgressBar;
	private RelativeLayout topBarLayout, fullScreenLayout,categoriesContainer,gotItButton;
	RelativeLayout getMeInButton;
	private ImageThumbLayout topBarLogo;
	private Typeface robotoLight, robotoThin, robotoRegular,
			robotoCondensedBold, robotoCondensedLight;

	private LinearLayout bottomBarContainer,gridContainer;
	private ListView categoriesList;
	/**
	 * Page that the pager moves to after each rebuild in configureHomeScreen.
	 */
	public int currentPage = 0;
	public TopicPagerAdapter categoryPagerAdapter;
	public ViewPager viewPager;
	public LinearLayout dotsContainer;
	/**
	 * Counts onImageLoaded callbacks for category icons, leaving out the top-bar logo. It is reset
	 * to 0 before each icon download run and after a migration, and is compared with
	 * categories.size() to detect when the last icon has arrived.
	 */
	public static int downloadedIconCount = 0;
	/**
	 * Shared loader that configureHomeScreen replaces on every rebuild, after emptying the old
	 * loader's cache and cancelling its load task.
	 */
	public static ImageLoadManager imageLoader;
	/**
	 * Tag handed to UnzipTask2 when the custom home package is unpacked.
	 */
	private final String unzipTag = "unzip";
	private MyReceiver receiver;
	ArrayList<CategoryVO> categories ;
	private ContentParser migrationManager;
	private ImageView handleImage;
	public int dotIndex = 0;
	private String deviceId;
	private String dbName;
	/**
	 * Set by the receiver when an icon download run starts, and cleared by onImageLoaded once
	 * every category icon has arrived; download_complete is ignored while it is set.
	 */
	public static boolean imagesDownloading = false;
	/**
	 * Set by the receiver when it starts a grid rebuild, so repeated action_update_Grid broadcasts
	 * are ignored until onCreate or a post-migration onResume clears it.
	 */
	public static boolean gridUpdating = false;
	int lastPosition = 0, pendingRequestCount = 0;
	Button notificationButton;
	private int inboxCount;
	ArrayList<Bitmap> bitmaps;
	private int screenWidth;
	private int screenHeight;
	ImageView progressOverlayImage;
	ProgressBar webProgressBar;
	private WebView webView;
	private ImageView thumbnailProgressImage;
	private AnimationDrawable overlayAnimation, thumbnailAnimation;
	SharedPreferences deletePdfPrefs , pauseResumePrefs ;
	TextView upgradingText;
	private int sessionValue;
	SlidingMenu slidingMenu;
	int pendingTasks = 0;
	private TextView percentageText;
	/**
	 * Drives GridBlinkTimerTask; it is replaced on each grid rebuild and cancelled in onDestroy.
	 */
	private Timer timer;

	/**
	 * Static accessor that MyReceiver uses to reach the status line.
	 */
	public static TextView getStatusText(GridActivity activity) {
		return activity.statusText;
	}

	public static RelativeLayout getTrainingOverlay(GridActivity activity) {
		return activity.trainingOverlay;
	}

	public static ImageView getThumbnailProgressImage(GridActivity activity) {
		return activity.thumbnailProgressImage;
	}
	
	/**
	 * Switches to the WebView mode and makes sure the custom home package is on disk. A new
	 * download starts when the metadata flags the zip for download or when neither the unpacked
	 * folder nor the zip exists; otherwise the zip is unpacked, unless the database already
	 * reports the package as downloaded. Any exception leaves the screen as it is.
	 */
	final void loadCustomHomeScreen() {

		try {
			gridContainer.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// file1 is the unpacked package folder and file2 the zip it comes from.
			File file1 = new File(AppConstants.externalStorageDir
					+ "/QuaraLin/ZIPS/catHomeScreenFilesPackage");
			File file2 = new File(AppConstants.externalStorageDir
					+ "/QuaraLin/ZIPS/catHomeScreenFilesPackage.zip");
			
			try {
				// An empty leftover folder is deleted so the existence test below treats the
				// package as missing. For example, a folder with 0 files and no zip is deleted,
				// both files then count as absent, and a download starts.
				if(file1.exists() && file1.listFiles().length == 0){
					AppUtils.deleteRecursively(file1);
				}
			} catch (Exception e) {
			}
			
			if (AppState.getInstance().metaVO.getApplicationVO().getCategoryVO()
					.isDownloadZip() || (!file1.exists()&& !file2.exists())) {
				String downloadSource = AppState.getInstance().metaVO.getApplicationVO().getCategoryVO().getDesignation();
				webProgressBar.setVisibility(View.VISIBLE);
				// Offline, no download is attempted; the status line shows the offline text and
				// the zip progress bar is hidden.
				if(AppUtils.isNetworkAllowed(this)){
					// This activity is passed as both the context and the FileDownloadListener, so
					// onFileDownloadStarted and onFileDownloadComplete are called back here.
					AppUtils.startDownload(downloadSource,"catHomeScreenFilesPackage", null,this,this);
				}else{
					statusText.setText(getResources().getString(R.string.you_are_offline));
					ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(statusText, 700, 0);
					statusAnimHide.setStartHeight(statusText.getHeight());
					statusText.startAnimation(statusAnimHide);
					zipProgressBar.setVisibility(View.GONE);
				}
			} else {
				// The unzip is skipped when the database already reports download status true for
				// the package; the task gets the package name and an empty second parameter.
				if(!AppDatabase.getInstance().isDownloadStatusTrue("catHomeScreenFilesPackage")){
					String[] params = { "catHomeScreenFilesPackage", "" };
					new UnzipTask2(this, this, unzipTag).execute(params);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before the superclass runs, so no navigation handler left from an earlier screen
		// is in place while this one is built.
		AppState.getInstance().navigationHandler = null;
		super.onCreate(savedInstanceState);
		
		try {

			// Called for its effect on the cache database helper; the returned instance is not
			// kept.
			CacheDatabaseHelper.getInstance(this);

			migrationManager = new ContentParser(this);

			// dbName holds the device id and deviceId holds the user id; the names stand as they
			// are.
			dbName = AppState.getInstance().getDeviceId(this);
			deviceId = AppState.getInstance().userId;
			receiver = new MyReceiver(this);

			// When AppState has no user id, it is looked up by device id in user_id_table and
			// cached in AppState for other screens.
			if (deviceId == null || deviceId.equals("")) {
				if (AppDatabase.getInstance().hasRecord(dbName,
						"user_id_table", "device_id")) {

					deviceId = AppDatabase.getInstance().getUserIdByDevice(
							dbName);
					AppState.getInstance().userId = deviceId;
				}
				// found user name for this device
			}
			
			// Registered as the current activity before the receiver is registered, so broadcast
			// handlers that read AppState see this instance.
			AppState.getInstance().currentActivity = this;
			registerActions();

			AppUtils.reloadMetaIfEmpty();
			setContentView(R.layout.gridlayout_new);

			fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreen);
			topBarLayout = (RelativeLayout) findViewById(R.id.topBar);
			inboxTopbarLayout = (RelativeLayout) findViewById(R.id.layoutInboxTopbar);
			myDownloadSectionLayout = (RelativeLayout) findViewById(R.id.myDownloadSection);
			inboxNumberText = (TextView) findViewById(R.id.inboxnumber);
			handleImage = (ImageView) findViewById(R.id.handle);
			handleSectionLayout = (RelativeLayout) findViewById(R.id.handleSection);

			topBarLogo = (ImageThumbLayout) findViewById(R.id.topbarlogo);
			logoText = (TextView) findViewById(R.id.yourLogo);
			statusText = (TextView) findViewById(R.id.statusInfo);
			thumbnailProgressImage = (ImageView) findViewById(R.id.thumbnailprogress);
			progressOverlayImage = (ImageView) findViewById(R.id.progressbarOverlay);
			categoriesContainer = (RelativeLayout) findViewById(R.id.container_lstv_Categories);
			categoriesList = (ListView) findViewById(R.id.lstv_Categories);
			overlay = (RelativeLayout) findViewById(R.id.overlay);
			getMeInButton = (RelativeLayout) findViewById(R.id.btnGetMeIn);
			migratingText = (TextView) findViewById(R.id.migratingText);
			whatsNewText = (TextView) findViewById(R.id.whatsNewText);
			upgradingText = (TextView) findViewById(R.id.upgradingText);
			getMeInText = (TextView) findViewById(R.id.txtGetMeIn);
			bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarButtonContainer);
			trainingOverlay = (RelativeLayout) findViewById(R.id.overlayTrainingScreen);
			gotItButton = (RelativeLayout)findViewById(R.id.btnGotIt);
			notificationDescText = (TextView)findViewById(R.id.txtNotificationDescription);
			myDownloadDescText = (TextView)findViewById(R.id.txtMyDownloadDescription);
			menuHomescreenDescText = (TextView)findViewById(R.id.txtMenuHomescreenDescription);
			gotItText = (TextView)findViewById(R.id.txtGotIt);
			viewPager = (ViewPager) findViewById(R.id.viewPagger);
			dotsContainer = (LinearLayout) findViewById(R.id.llDots);
			gridContainer = (LinearLayout)findViewById(R.id.gridViewContainer);
			webView = (WebView) findViewById(R.id.webView);
			webProgressBar = (ProgressBar) findViewById(R.id.progressbarwebview);
			zipProgressBar = (ProgressBar) findViewById(R.id.zipProgressBar);
			percentageText = (TextView) findViewById(R.id.txtPercentage);

			notificationButton = (Button)findViewById(R.id.tmpNotificationButton);
			notificationButton.setVisibility(View.GONE);
			AppUtils.resizeLayoutHeight(topBarLayout, this);

			// Eight percent of the display height, for example 153 px on a 1920 px tall screen. It
			// is used as the width of the inbox and download buttons in the top bar.
			int mDisplayHeight = (int) (getWindowManager()
					.getDefaultDisplay().getHeight() * 0.08);

			 screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			 screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			
			int inboxLayoutWidth = screenWidth;
			inboxTopbarLayout.getLayoutParams().width = mDisplayHeight;
			myDownloadSectionLayout.getLayoutParams().width = mDisplayHeight;
			
			handleSectionLayout.setBackgroundResource(R.drawable.button_pressed);
			inboxTopbarLayout.setBackgroundResource(R.drawable.button_pressed);
			myDownloadSectionLayout.setBackgroundResource(R.drawable.button_pressed);
			
			inboxTopbarLayout.setOnClickListener(this);
			myDownloadSectionLayout.setOnClickListener(this);
			handleSectionLayout.setOnClickListener(this);
			getMeInButton.setOnClickListener(this);

			robotoThin = Typeface.createFromAsset(getAssets(), "roboto_thin.ttf");
			robotoLight = Typeface.createFromAsset(getAssets(),"roboto_light.ttf");
			robotoRegular = Typeface.createFromAsset(getAssets(),"roboto_regular.ttf");
			robotoCondensedBold = Typeface.createFromAsset(getAssets(),"robotocondensedbold.ttf");
			robotoCondensedLight = Typeface.createFromAsset(getAssets(),"roboto_condensed_light.ttf");

			inboxNumberText.setTypeface(robotoCondensedBold);
			logoText.setTypeface(robotoRegular);
			statusText.setTypeface(robotoLight);
			migratingText.setTypeface(robotoLight);
			whatsNewText.setTypeface(robotoCondensedBold);
			upgradingText.setTypeface(robotoRegular);
			getMeInText.setTypeface(robotoRegular);
			
			notificationDescText.setTypeface(robotoLight);
			myDownloadDescText.setTypeface(robotoLight);
			menuHomescreenDescText.setTypeface(robotoLight);
			gotItText.setTypeface(robotoRegular);
			
			// Starts the frame animation that shows while icons are loading; the receiver hides it
			// when no category is found.
			thumbnailProgressImage.setVisibility(View.VISIBLE);
			thumbnailProgressImage.setBackgroundResource(R.drawable.progress_images);
			thumbnailAnimation = (AnimationDrawable) thumbnailProgressImage.getBackground();
			thumbnailAnimation.start();
			
			sessionValue = AppState.getInstance().toolbarHeight;
			categories = new ArrayList<CategoryVO>();
			
			// The logo is keyed by its file name without extension; onImageLoaded compares against
			// the same key so the logo is left out of the icon count.
			new ImageLoadManager(this).load(topBarLogo, AppUtils.getFileNameWithoutExtension(AppState.getInstance()
							.metaVO.getApplicationVO().getTop_bar_icon()),
							AppState.getInstance().metaVO.getApplicationVO()
							.getTop_bar_icon(), 0, 0, 74 * 4,
							false, R.drawable.topbar_logo,false);

			// Top-bar text replaces the default only when it is neither empty nor "NA" (compared
			// ignoring case), and unicode escapes in it are decoded first.
			if (AppState.getInstance().metaVO.getApplicationVO() != null
					&& !AppState.getInstance().metaVO.getApplicationVO()
							.getTop_bar_text().equals("")
					&& !AppState.getInstance().metaVO.getApplicationVO()
							.getTop_bar_text().equalsIgnoreCase("NA")) {
				logoText.setText(AppUtils.decodeUnicodeEscapes(AppState
						.getInstance().metaVO.getApplicationVO()
						.getTop_bar_text()));
			}
			statusText.setTextColor(Color.WHITE);
			statusText.setText("Connecting...");

			// Custom type loads the web home page. An upgrade-required state builds the grid
			// straight away. Otherwise only the status line is shown and animated, and the grid
			// waits for the receiver's broadcasts.
			if (AppState.getInstance().metaVO.getApplicationVO()
					.getCategoryVO().getType()
					.equalsIgnoreCase("custom")) {
				loadCustomHomeScreen();
			} else if (AppState.getInstance().isUpgradeRequired) {
				configureHomeScreen();
			} else {
				statusText.setVisibility(View.VISIBLE);
				ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(
						statusText, 700, 0);
				statusAnimHide.setStartHeight(statusText.getHeight());
				statusText.startAnimation(statusAnimHide);
			}
			overlay.setOnTouchListener(new GridTouchIgnorer(this));

			if (AppState.getInstance().isLocked) {
				trainingOverlay.setVisibility(View.VISIBLE);
			}

			trainingOverlay.setOnTouchListener(new GridTouchSink(this));
			gotItButton.setOnClickListener(new GridFadeOutClick(this));
			
			notificationButton.setOnClickListener(new GridNoOpClick(this));

			// When launched from a notification, the inbox opens at once. With no extras,
			// getExtras returns null, the call throws, and the catch skips the inbox.
			try {
				boolean fromNotification = getIntent().getExtras().getBoolean("notificationPage", false);
				if (fromNotification) {
					openInbox();
				}

			} catch (Exception e) {
			}

			// While isMigrate is set, the overlay covers the screen and the migration runs in the
			// background; the migration_done_finish_splash broadcast clears the flag through
			// clearMigrationFlag.
			SharedPreferences infoPreferences = getSharedPreferences(
					"migrateInfoPref",
					android.content.Context.MODE_PRIVATE);
			boolean status2 = infoPreferences.getBoolean("isMigrate", false);

			if (status2) {
				overlay.setVisibility(View.VISIBLE);

				if (progressOverlayImage != null) {
					progressOverlayImage.setVisibility(View.VISIBLE);
					progressOverlayImage.setBackgroundResource(R.drawable.progress_images);
					overlayAnimation = (AnimationDrawable) progressOverlayImage.getBackground();
					overlayAnimation.start();
				}

				migrationManager.loadFolderInBackground(this);
			}

			// Register with GCM

			Intent registrationIntent = new Intent(
					"com.google.android.c2dm.intent.REGISTER");
			// Registers for push messages by sending a REGISTER intent to the Google services
			// package, with a broadcast PendingIntent that identifies this app.
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(
					this, 0, new Intent(), 0));
			registrationIntent.putExtra("sender", "YOUR_GCM_SENDER_ID");
			registrationIntent.setPackage("com.google.android.gsf");
			startService(registrationIntent);

			
			// The inflated menu_frame layout becomes the sliding menu's view; the fragment
			// transaction below fills its R.id.menu_frame container with MenuFragment.
			View rootView = getLayoutInflater().inflate(R.layout.menu_frame, null); 
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			SlidingHelper helper = n; 
			helper.menuView = rootView; 
			helper.slidingMenu.a(helper.menuView);
			slidingMenu = n.slidingMenu;
			slidingMenu.b(0); 
			slidingMenu.i();
			slidingMenu.a(.35f); 
			slidingMenu.a(0); 
			
			// Left Menu Fragment!
			getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MenuFragment()).commit();

			
			// Both static flags are reset so that this new instance can start an icon download and
			// a grid rebuild even if an earlier instance left them set.
			imagesDownloading = false;
			gridUpdating = false;
			
			// finish only schedules the close, so the remaining steps of onCreate still run.
			if (AppState.getInstance().isUpgradeChecked) {
			finish();
			}
			
			AppUtils.cancelAllNotifications(this);
			
			// This preferences file is handed to runPreferenceTask.
			deletePdfPrefs = this.getSharedPreferences("delete_pdf_info_pref", Context.MODE_PRIVATE);
			AppUtils.runPreferenceTask(this, deletePdfPrefs);
			
		} catch (Exception error) {
			Log.e("GridActivity", "onCreate failed", error);
		}
	}
		
		
		/**
		 * Opens ListActivity in inbox mode, forwarding the message and cid when the launch came
		 * from a single notification. It then clears pending notifications in the database, resets
		 * the badge count and clears the app badge.
		 */
		private void openInbox() {
			AppState.getInstance().currentSelection = "";
			AppState.getInstance().isNotificationShown = true;
			AppState.getInstance().isNotificationPending = false;
			Intent intent = new Intent(this, ListActivity.class);
			intent.putExtra("isInbox", true);

			if (getIntent() != null) {
				if (getIntent().getExtras() != null) {
					boolean isSingleNotification = getIntent().getExtras()
							.getBoolean("notificationPage", false);
					if (isSingleNotification) {
						intent.putExtra("notificationPage", true);
						intent.putExtra("message",
								getIntent().getExtras().getString("message"));
						intent.putExtra("cid",
								getIntent().getExtras().getString("cid"));
					}

				}
			}
			AppUtils.startActivityClearing(this, intent, false);
			// Removing the extra means later reads of this intent no longer see the notification
			// flag.
			getIntent().removeExtra("notificationPage");

			AppDatabase.getInstance().clearPendingInboxNotifications();
			AppDatabase.getInstance().clearPendingNotifications();
			inboxCount = 0;

			// The zoom-out runs only if the badge was showing; the badge is hidden in both cases.
			if (inboxNumberText.getVisibility() == View.VISIBLE) {
				inboxNumberText.startAnimation(AnimationUtils
						.loadAnimation(this, R.anim.zoom_out));
			}
			inboxNumberText.setVisibility(View.GONE);

			AppUtils.clearAppBadge(GridActivity.this);

		}

	
	/**
	 * Rebuilds the category pager from the meta record in the database. It hides the pager and
	 * dots, refills and sorts categories, replaces the shared image loader, builds a new
	 * TopicPagerAdapter, restarts the blink timer and recreates one dot per page. Any exception
	 * ends the rebuild with the pager still hidden.
	 */
	public final void configureHomeScreen() {

		try {
			gridContainer.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			
			// If the configuring text is already showing, the status animation is not started
			// again.
			if(statusText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.configuring_homescreen)) && statusText.getVisibility() == View.VISIBLE){
				statusText.setVisibility(View.VISIBLE);
			}else{
	
				statusText.setText(getResources().getString(R.string.configuring_homescreen));
				ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(
						statusText, 700, 0);
				statusAnimHide.setStartHeight(statusText.getHeight());
				statusText.startAnimation(statusAnimHide);
			}
		// The pager is hidden and its adapter dropped before the rebuild; configureHomeScreen
		// itself never makes them visible again.
		viewPager.setVisibility(View.INVISIBLE);
		dotsContainer.setVisibility(View.INVISIBLE);
		viewPager.setAdapter((BasePagerAdapter) null);

		dotIndex = 0;
		final MetaVO metaVO = AppDatabase.getInstance().getMetaVO();
		
		String catTypeUI = metaVO.getApplicationVO().getCat_list_type();
			dotsContainer.removeAllViews();
			// An empty cat_list_type builds nothing, and the pager stays hidden with no adapter.
			if (!catTypeUI.equals("")) {

			int categoryArraySize = metaVO.getCategoryarray().size();
			int actionArraySize = metaVO.getActionarray().size();

			// With no categories and no actions, the old adapter stays detached.
			if (categoryArraySize > 0 || actionArraySize > 0) {

				mergeCategories(metaVO.getCategoryarray(), categories);
				
				AppUtils.sortCategories(categories);
				
				// The old loader's cache map is cleared while holding its lock, its pending
				// requests are dropped and its load task is cancelled, so stale bitmaps and
				// callbacks from the previous grid do not carry over.
				try {
					if(imageLoader != null){
						BitmapCache cache = imageLoader.cache;
						synchronized (cache.cache) {
							cache.cache.clear();
						}
						imageLoader.pendingRequests.clear();
						if(imageLoader.loadTask != null)
							imageLoader.loadTask.cancel(true);
					}
				} catch (Exception e) {
				}
	
				imageLoader = new ImageLoadManager(this);
	
				// Only the first build sets the page margin (30 dp) and keeps up to four
				// off-screen pages; later builds just clear the old dots.
				if (categoryPagerAdapter != null) {
	
					dotsContainer.removeAllViews();
	
				} else {
	
					viewPager.setPageMargin(AppUtils.scaleForDensity(this, 30));
					viewPager.setOffscreenPageLimit(4);
				}
	
				categoryPagerAdapter = new TopicPagerAdapter(this,
						GridActivity.this.getSupportFragmentManager(), categories ,this.getResources() , catTypeUI);
				viewPager.setAdapter(categoryPagerAdapter);
	
				// The old timer is cancelled first so only one GridBlinkTimerTask runs; the new
				// one fires immediately and then every 1000 ms.
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				// Runs every second, starting immediately
				timer.scheduleAtFixedRate(new GridBlinkTimerTask(this), 0,
						1000);
	
				// Create the page indicator UI
				int dotSize = AppUtils.scaleForDensity(this, 4);
				// Each dot is a 16 dp square button with 4 dp padding on each side; at density 2
				// that is a 32 px button with 8 px padding.
				int paddingLeft = AppUtils.scaleForDensity(this, 16);
	
				// No dots are drawn when there is exactly one page; with zero pages the loop adds
				// nothing.
				if (categoryPagerAdapter.pageCount != 1) {
					for (int i = 0; i < categoryPagerAdapter.pageCount; i++) {
	
						ImageButton imageButton = new ImageButton(this);
						// The tag is the page index; onClick and findViewWithTag use it to find
						// and select the dot for a page.
						imageButton.setTag(Integer.valueOf(i));
						imageButton.setImageResource(R.drawable.dot_selector);
						imageButton.setBackgroundResource(0);
	
						imageButton.setPadding(dotSize, dotSize, dotSize, dotSize);
						imageButton
								.setLayoutParams(new LinearLayout.LayoutParams(
										paddingLeft, paddingLeft));
	
						// The first dot starts selected.
						if (i == 0) {
							imageButton.setSelected(true);
						}
	
						imageButton.setOnClickListener(this);
						dotsContainer.addView(imageButton);
					}
				}
	
				// Set the active category
				viewPager.setCurrentItem(currentPage, true);
	
				// Set the event handler for managing the dots indicator
				viewPager.setOnPageChangeListener(new GridPageChangeListener(this));
	
			}
		}
		} catch (Exception e) {
		}
	}

	/**
	 * Static entry point that lets other code refresh the badge of a given activity.
	 */
	public static void refreshInboxCount(GridActivity activity) {
		activity.updateInboxBadge();
	}

	/**
	 * Reads the pending inbox count from the database and shows it on the badge, for example "3"
	 * for three pending messages. The zoom-in runs only when the badge changes from hidden to
	 * shown, and a count of zero or less hides it.
	 */
	private void updateInboxBadge() {
		inboxCount = AppDatabase.getInstance().countPendingInboxNotifications();

		if (inboxCount > 0) {
			if (inboxNumberText.getVisibility() != View.VISIBLE) {
				inboxNumberText.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.zoom_in));
			}
			inboxNumberText.setVisibility(View.VISIBLE);
			inboxNumberText.setText(inboxCount + "");
		} else {
			inboxNumberText.setVisibility(View.GONE);
		}
	}

	// Category icon download completion logic
	@Override
	public final void onImageLoaded(Bitmap image, String target) {
		
		// Every callback except the top-bar logo counts as a category icon.
		if (!target.equalsIgnoreCase(AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon())))
			downloadedIconCount++;

		// With 5 categories, the fifth counted callback clears imagesDownloading and broadcasts
		// download_complete, which the receiver turns into a grid rebuild. With no categories this
		// never fires.
		if (downloadedIconCount == categories.size() && categories.size() > 0) {

			imagesDownloading = false;
			
			AppUtils.sendLocalBroadcast("download_complete", this, null);
		}
		
		// One icon before the last (the fourth of five), the spinner is shown and the status
		// changes to the configuring text.
		if (downloadedIconCount == categories.size()-1)
		{
			thumbnailProgressImage.setVisibility(View.VISIBLE);
			statusText.setText(getResources().getString(R.string.configuring_homescreen));
		}

	}

	/**
	 * Clears every entry in migrateInfoPref and writes isMigrate false, committed synchronously so
	 * the next onCreate skips the migration overlay. It also clears the force-upgrade flag. Errors
	 * are ignored.
	 */
	static void clearMigrationFlag(GridActivity activity) {
		try {
			SharedPreferences infoPreferences = activity
					.getSharedPreferences("migrateInfoPref",
							android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = infoPreferences.edit();
			editor.clear();
			editor.putBoolean("isMigrate", false);
			editor.commit();
			AppState.getInstance().isForceUpgrade = false;
		} catch (Exception e) {
		}
	}

	// Loads the category icons; grid layouts use 64dp icons
	static void downloadCategoryIcons(GridActivity activity) {
		float scale = activity.getResources().getDisplayMetrics().density;
		int iconSizeMain = (int) (64 * scale);

		// Refills categories from the database meta, then starts one ImageLoadManager per entry
		// with the activity as callback, so each finished load reaches onImageLoaded.
		MetaVO metaVO = AppDatabase.getInstance().getMetaVO();

		mergeCategories(metaVO.getCategoryarray(), activity.categories);
		
		// Grid layouts request square icons of 64 dp times the density, for example 96 px at
		// density 1.5. Other list types pass 0 for both sizes and false for the flag after 292.
		if(metaVO.getApplicationVO().getCat_list_type().equalsIgnoreCase("Grid")){
			int dim = iconSizeMain;
			int dim2 = iconSizeMain;
			for (int i = 0; i < activity.categories.size(); i++) {
				CategoryVO categoryDetail = activity.categories.get(i);
				ImageLoadManager imageLoadManager = new ImageLoadManager(activity);
				imageLoadManager.load(activity,
						AppUtils.getFileNameWithoutExtension(categoryDetail.getImageUrl()), 
						categoryDetail.getImageUrl(), dim, dim2,292,true, R.drawable.categoryimage,true);
			}
		}else{
			int dim = 0;
			int dim2 = 0;
			for (int i = 0; i < activity.categories.size(); i++) {
				CategoryVO categoryDetail = activity.categories.get(i);
				ImageLoadManager imageLoadManager = new ImageLoadManager(activity);
				imageLoadManager.load(activity,
						AppUtils.getFileNameWithoutExtension(categoryDetail.getImageUrl()), 
						categoryDetail.getImageUrl(), dim, dim2,292,false, R.drawable.categoryimage,true);
			}

		}
	}

	/**
	 * Handles the extras set by the receiver's single-top restarts. finish closes the screen,
	 * login opens TestimonialScreen and then closes this one, and refreshAdapter rebuilds the
	 * grid. Only the first matching extra is acted on.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("finish", false)) {
			// true skips the menu check in exitOrCloseMenu, so the activity finishes.
			exitOrCloseMenu(true);
		} else if (intent.getBooleanExtra("login", false)) {
			Intent registerScreen = new Intent(GridActivity.this,TestimonialScreen.class);
			registerScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(registerScreen);
			exitOrCloseMenu(true);
		} else if(intent.getBooleanExtra("refreshAdapter", false)){
			configureHomeScreen();
			// Removed so the same intent does not rebuild the grid again if it is read later.
			intent.removeExtra("refreshAdapter");
		}
	}

	// Private helper methods
	private static ArrayList<CategoryVO> mergeCategories(
			ArrayList<CategoryVO> categoryList, ArrayList<CategoryVO> store) {
		
		store.clear();
		
		for (int i = 0; i < categoryList.size(); i++) {
			CategoryVO tempCategory = categoryList.get(i);
			store.add(categoryList.get(i));
		}

		MetaVO metaVO = AppDatabase.getInstance().getMetaVO();
		
		for (int i = 0; i < metaVO.getActionarray().size(); i++) {
			store.add(metaVO.getActionarray().get(i));
		}
		return store;
	}

	// On click for drawer header , get me in button and page indicator
	// dots
	@Override
	public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.layoutInboxTopbar: {

				openInbox();

				break;
			}
			
			// Opens DownloadManager in a new task, single-top, with a bundle whose type is
			// "download"; start failures are ignored.
			case R.id.myDownloadSection:
				try {

					Bundle args = new Bundle();
					args.putString("type", "download");
						Intent sendIn = new Intent(this,DownloadManager.class);
						sendIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						sendIn.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						sendIn.putExtra("bundle", args);
						startActivity(sendIn);
				} catch (Exception e) {
				}
				break;

			case R.id.handleSection:

				e();
				break;

			// Hides the migration overlay, tells other screens through hide_overlay, shows the
			// training overlay and sets the AppState flags for the state after migration.
			case R.id.btnGetMeIn:
			
				
				overlay.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.fade_in));

				overlay.setVisibility(View.GONE);

				AppUtils.sendLocalBroadcast("hide_overlay", this,
						null);

				

				trainingOverlay.setVisibility(View.VISIBLE);
				
				AppState.getInstance().isRefreshing = true;
				AppState.getInstance().isLoaded = true;
				AppState.getInstance().isLocked = true;
				
				AppState.getInstance().isSyncing = true;
				AppState.getInstance().isDirty = true;

				break;

			// The tag is the page index. Every other dot is deselected, the pager moves to that
			// page and its dot is selected. Views without a tag are ignored, and a missing dot
			// ends the handler through the catch.
			default:
				try {
					if (v != null) {
						if (v.getTag() != null) {
							int index = (Integer) v.getTag();

							for (int i = 0; i < categoryPagerAdapter.pageCount; i++)
								if (i != index)
									((ImageView) dotsContainer
											.findViewWithTag(i)).setSelected(false);

							viewPager.setCurrentItem(index, true);
							((ImageView) dotsContainer.findViewWithTag(index)).setSelected(true);
						}
					}
				} catch (Exception e) {
				}
			}
	}

	@Override
	protected void onPause() {
		// Elapsed time is reported before the superclass pause.
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onBackPressed() {
		// false lets exitOrCloseMenu take the menu branch before finishing.
		exitOrCloseMenu(false);
	}

	/**
	 * With runtime true the activity always finishes. With runtime false it calls slidingMenu.e()
	 * when slidingMenu.g() returns true, and finishes otherwise.
	 */
	private void exitOrCloseMenu(boolean runtime) {

		if (slidingMenu.g() && !runtime) {
			slidingMenu.e();
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key is consumed and routed to e() instead of the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			e();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes nothing to outState and does not call the superclass, so no instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 286 from any started activity closes this screen.
		case 286:
			exitOrCloseMenu(true);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When the foreground package does not contain this app's package name, time spent is reported
	 * and the app is marked as in the background. Afterwards every category and action that was
	 * still flagged new is marked seen and not new, and the meta record is saved.
	 */
	@Override
	public void onStop() {
		
		if(!AppUtils.getTopPackageName(this).contains("com.quaralin")){
			AppUtils.sendTimeSpent(this);
			pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}
		
		
		try {

			final MetaVO metaVO = AppDatabase.getInstance().getMetaVO();
			
			// Reset new category to false
			for (int i = 0; i < metaVO.getCategoryarray().size(); i++) {
				if (metaVO.getCategoryarray().get(i).isNewCategory()) {
					metaVO.getCategoryarray().get(i).setNewCategory(false);
					metaVO.getCategoryarray().get(i).setSeen(true);
					metaVO.getCategoryarray().get(i).setNewCatContent(false);
				}
			}

			for (int i = 0; i < metaVO.getActionarray().size(); i++) {
				if (metaVO.getActionarray().get(i).isNewCategory()) {
					metaVO.getActionarray().get(i).setNewCategory(false);
					metaVO.getActionarray().get(i).setSeen(true);
					metaVO.getActionarray().get(i).setNewCatContent(false);

				}
			}

			// Saved once after both loops; any exception skips the save.
			AppDatabase.getInstance().saveMetaVO(metaVO);

		} catch (Exception e) {
		}

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered and the timer stopped, so no broadcast or blink task
		// reaches this destroyed instance.
		AppUtils.unregisterLocalReceiver(this, receiver);
		if (timer != null)
			timer.cancel();
		AppUtils.sendTimeSpent(this);
		// Paired with onResume, which sets the flag true.
		AppState.getInstance().isFirstRun = false;
		
		super.onDestroy();
	}

	/**
	 * Reloads the user id from the database on every resume, re-registers the receiver and starts
	 * the session timer. It hides stale offline or timeout messages and runs any work that
	 * broadcasts deferred while this screen was not on top.
	 */
	@Override
	public void onResume() {
		
		CacheDatabaseHelper.getInstance(this);
		dbName = AppState.getInstance().getDeviceId(this);
		deviceId = AppDatabase.getInstance().getUserIdByDevice(dbName);

		// onCreate may have failed before the receiver was made, so it is created here if missing.
		if (receiver == null) {
			receiver = new MyReceiver(this);
		}

		if (deviceId == null || deviceId.equals("")) {
			if (AppDatabase.getInstance().hasRecord(dbName,
					"user_id_table", "device_id")) {
				deviceId = AppDatabase.getInstance().getUserIdByDevice(dbName);
				AppState.getInstance().userId = deviceId;
			}

		}
		AppState.getInstance().isFirstRun = true;
		// registerActions unregisters first, so repeated resumes leave the receiver registered
		// once.
		registerActions();

		AppUtils.startSessionTimer();
		AppConstants.currentPath = "catHomeScreenFilesPackage";
		
		// The offline message is hidden once the network is allowed again; the timeout message is
		// hidden in any case.
		if(AppUtils.isNetworkAllowed(this) && statusText.getText().toString().equals(getResources().getString(R.string.you_are_offline))){
			statusText.setVisibility(View.GONE);
		}else if(statusText.getText().toString().equals(getResources().getString(R.string.connection_timeout_exception))){
			statusText.setVisibility(View.GONE);
		}
		
			updateInboxBadge();

			pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.onAppResumed(this, pauseResumePrefs);

			// After a migration the flags and counter are reset so a new icon download can start,
			// and a background sync runs.
			if (AppState.getInstance().isMigrationDone) {

				AppState.getInstance().isMigrationDone = false;

				imagesDownloading = false;
				gridUpdating = false;
				downloadedIconCount = 0;

				if (migrationManager == null) {
					migrationManager = new ContentParser(this);
				}
				migrationManager.syncInBackground(this);
			}
			
			// Set by the receiver when a grid update arrived while another screen was on top; the
			// rebuild runs now and the flag is cleared.
			if(AppState.getInstance().isCacheCleared){
				
					configureHomeScreen();

					AppState.getInstance().isCacheCleared = false;
			}

		super.onResume();

	}

	// Recorder options menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the recorder menu with item ids 1 to 6. The capture-image item (id 6) is added
		// before browse-image (id 5), so the ids do not follow the display order.
		super.onCreateContextMenu(menu, v, menuInfo);

		String menuItemName = getResources().getString(
				R.string.common_recorder);

		menu.setHeaderTitle(menuItemName);

		menu.add(Menu.NONE, 1, 0, getResources().getString(R.string.record_video_text));
		menu.add(Menu.NONE, 2, 0, getResources().getString(R.string.browse_video_text));
		menu.add(Menu.NONE, 3, 0, getResources().getString(R.string.record_audio_text));
		menu.add(Menu.NONE, 4, 0, getResources().getString(R.string.browse_audio_text));
		menu.add(Menu.NONE, 6, 0, getResources().getString(R.string.capture_image_text));
		menu.add(Menu.NONE, 5, 0, getResources().getString(R.string.browse_image_text));
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Reports every item as handled without acting on it.
		return true;
	}

	/**
	 * Listens for the grid, download, migration, connection and progress actions through a local
	 * receiver. It unregisters before registering so that calls from both onCreate and onResume
	 * leave only one registration. Errors are ignored.
	 */
	private void registerActions() {

		try {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1);
			filter.addAction("action_update_Grid");
			filter.addAction("finish_grid_activity");
			filter.addAction("action_update_finished");
			filter.addAction("switch_login_activity");
			filter.addAction("download_complete");
			filter.addAction("action_download_images");

			filter.addAction("action_toggle");
			filter.addAction("action_offline");
			filter.addAction("action_timedout");

			filter.addAction("migration_done_finish_splash");
			filter.addAction("finish_all_activities_close_app");
			
			filter.addAction("action_notification_new_content");
			
			filter.addAction("action_progress_update");
			filter.addAction("Switch_HomeScreen");
			
			AppUtils.unregisterLocalReceiver(this, receiver);
			AppUtils.registerLocalReceiver(this, filter, receiver);
		} catch (Exception e) {
		}

	}

	@Override
	public void onFileDownloadStarted() {
		
		// Shows the progress bar at 0 percent when the package download starts.
		updateProgress(0);
	
	}

	/**
	 * Hides progress, removes the package's row and video from video_downloading_table, and
	 * broadcasts Update_DownloadMAnager. It then clears the download-zip flag and saves the meta
	 * record. With the flag cleared and the zip on disk, the next loadCustomHomeScreen takes the
	 * unzip branch instead of downloading again; that call happens here only when this activity is
	 * on top.
	 */
	@Override
	public void onFileDownloadComplete(Integer category, Context cnt) {
		
		hideProgress();
		
		 if(AppDatabase.getInstance().hasRecord("catHomeScreenFilesPackage", "video_downloading_table", "_videocid"))
			  AppDatabase.getInstance().deleteRecordAndVideo("catHomeScreenFilesPackage", "video_downloading_table", "_videocid");

		  AppUtils.sendLocalBroadcast("Update_DownloadMAnager", this, null);
		  
		  AppState.getInstance().metaVO.getApplicationVO().getCategoryVO().setDownloadZip(false);
		  AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
		  
			   if(AppUtils.getTopClassName(this).equals(getClass().getName()))
				   loadCustomHomeScreen();

	}

	@Override
	public void onFileDownloadCancel() {

	}

	/**
	 * Static entry point that progress callbacks outside this class use to update the bar.
	 */
	public static void showProgress(GridActivity activity, int progress) {
		activity.updateProgress(progress);
	}
	
	/**
	 * Shows the bar and the percentage text; 42 shows "42%". A value of -1 leaves the text as it
	 * was, and 100 hides both right away.
	 */
	private void updateProgress(int progress){
		
		if(progress != -1)
			webProgressBar.setProgress(progress);
		else
			webProgressBar.setProgress(progress);
		
		webProgressBar.setSecondaryProgress(0);
		webProgressBar.setVisibility(View.VISIBLE);
		percentageText.setVisibility(View.VISIBLE);
		
		if(progress != -1)
			percentageText.setText(progress+"%");
		
		if(progress == 100){
			hideProgress();
		}
		
	}
	
	private void hideProgress(){
		webProgressBar.setVisibility(View.GONE);
		percentageText.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the WebView and loads the page with the user id appended. Zoom is on, with the
	 * on-screen controls hidden on Honeycomb and later. JavaScript and file access are enabled,
	 * and a ContextHolder is exposed to page scripts as "Android". GridWebChromeClient is
	 * installed after loading starts. Errors are ignored.
	 */
	public static void loadWebPage(GridActivity activity , String webpath){
		try {
			String path = AppUtils.appendUidToUrl(webpath, activity);

			activity.webView.setVisibility(View.VISIBLE);

			activity.webView.getSettings().setBuiltInZoomControls(true);

			if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				activity.webView.getSettings().setDisplayZoomControls(false);
			} else {
				try {
					Class webview = Class.forName("android.webkit.WebView");
					Method m = webview.getMethod("getZoomButtonsController");
					m.invoke(activity, null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			activity.webView.getSettings().setLoadWithOverviewMode(true);
			activity.webView.getSettings().setUseWideViewPort(true);

			activity.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			activity.webView.getSettings().setAllowFileAccess(true);
			activity.webView.getSettings().setJavaScriptEnabled(true);
			activity.webView.addJavascriptInterface(new ContextHolder(activity), "Android");
			activity.webView.loadUrl(path);

			activity.webView.setWebViewClient(null);

			activity.webView.setWebChromeClient(new GridWebChromeClient(activity));

		} catch (Exception error) {
		}
	}
	
	/**
	 * Static entry point to resolveHomePageFiles; params[0] is the package name.
	 */
	public static String resolveHomePage(GridActivity activity , String[] params) throws IOException{
		return activity.resolveHomePageFiles(params);
	}
	
	// Returns the local index.html of the package, unzipping it first if needed
	private String resolveHomePageFiles(String[] params) throws IOException {
		// Returns null when no index.html can be found or produced.
		String localPath = null;
		String sdcard = new File(AppConstants.externalStorageDir
				+ "/QuaraLin/ZIPS").toString();

		File fileStore = new File(sdcard, params[0]);
		File actualFile;

		// Folder missing: the zip, if present, is unpacked into the folder. The zip is deleted,
		// and the path returned, only when index.html then exists. With no zip, null is returned.
		if (!fileStore.exists()) {

			actualFile = new File(sdcard, params[0] + ".zip");

			if (actualFile.exists()) {

				FileInputStream is = new FileInputStream(actualFile);
				AppUtils.unzipFile(actualFile.getAbsolutePath(),
						AppConstants.externalStorageDir + "/QuaraLin/ZIPS/"
								+ params[0]);
				is.close();

				fileStore = new File(AppConstants.externalStorageDir
						+ "/QuaraLin/ZIPS/" + params[0] + "/" + "index.html");

				if (fileStore.exists()) {
					
					AppUtils.deleteRecursively(actualFile);
					localPath = fileStore.getAbsolutePath();

				}

			}

		} else {

			File indexFile = new File(AppConstants.externalStorageDir
					+ "/QuaraLin/ZIPS/" + params[0] + "/" + "index.html");

			// Folder present with index.html: its path is returned as is.
			if (indexFile.exists()) {
				localPath = indexFile.getAbsolutePath();

			} else {

				actualFile = new File(sdcard, params[0] + ".zip");
				
				try {
					// Folder present but empty: it is deleted, and if the zip remains the method
					// calls itself. Now the folder is missing, so the call takes the unzip branch.
					// A non-empty folder without index.html returns null.
					if (fileStore.listFiles().length == 0) {
	
						AppUtils.deleteRecursively(fileStore);
	
						// Empty folder removed; unzip again if the zip file is still there
	
						if (actualFile.exists()) {
							localPath = resolveHomePageFiles(params);
						}
					}
				} catch (Exception e) {
				}
			}

		}

		return localPath;
	}
	

/**
 * Receives this app's local broadcasts for one GridActivity instance and turns them into view
 * changes, grid rebuilds or single-top restarts of the activity.
 */
public static class MyReceiver extends BroadcastReceiver {

	final GridActivity activity;

	public MyReceiver(GridActivity activity) {
		this.activity = activity;
	}

	public static GridActivity getActivity(MyReceiver receiver) {
		return receiver.activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// Migration done: the migration flag is cleared and the overlay shows the get-me-in
			// button in place of the upgrade text and spinner.
			if (intent.getAction().equals("migration_done_finish_splash")) {
				GridActivity.clearMigrationFlag(activity);
				
				activity.getMeInButton.setVisibility(View.VISIBLE);
				activity.upgradingText.setVisibility(View.GONE);
				activity.progressOverlayImage.setVisibility(View.GONE);

			} else if (intent.getAction().equals("migration_Not_done")) {
				activity.runOnUiThread(new ReceiverNoOpRunnable(this));
			}

			// Grid update, ignored in custom mode and while a rebuild is already flagged. If this
			// activity is on top, a single-top restart with refreshAdapter reaches onNewIntent and
			// rebuilds the grid. Otherwise isCacheCleared defers the rebuild to the next onResume.
			if (intent.getAction().equalsIgnoreCase(
					"action_update_Grid")) {
				
				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.gridUpdating) {
					
					GridActivity.gridUpdating = true;
					if(AppUtils.getTopClassName(activity).equals(activity.getClass().getName())){
						Intent intent1 = new Intent(activity, GridActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("refreshAdapter", true);
						activity.startActivity(intent1);
					}else{
						AppState.getInstance().isCacheCleared = true;
					}
				}

			} else if (intent
					.getAction().equalsIgnoreCase(
							"action_download_images")) {

				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.imagesDownloading) {

					// The flag and counter are reset before the downloads start, so onImageLoaded
					// counts this run from zero.
					GridActivity.imagesDownloading = true;
					GridActivity.downloadedIconCount = 0;
					
					GridActivity.getThumbnailProgressImage(activity).setVisibility(View.VISIBLE);
					GridActivity.getStatusText(activity).setText(activity.getResources().getString(R.string.loading_icons));
					ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(GridActivity.getStatusText(activity), 700, 0);
					statusAnimHide.setStartHeight(GridActivity.getStatusText(activity).getHeight());
					GridActivity.getStatusText(activity).startAnimation(statusAnimHide);
					
					GridActivity.downloadCategoryIcons(activity);
					
				}

			} else if (intent
					.getAction()
					.equalsIgnoreCase(
							"download_complete")) {
				// Acted on only after onImageLoaded has cleared imagesDownloading, which it does
				// just before sending this broadcast; the rebuild follows the same top-or-defer
				// rule as a grid update.
				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.imagesDownloading) {
					
					if (AppUtils.getTopClassName(activity).equals(
							activity.getClass().getName())) {
						Intent intent1 = new Intent(activity, GridActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("refreshAdapter", true);
						activity.startActivity(intent1);
					} else {
						AppState.getInstance().isCacheCleared = true;
					}
				}
			} else if (intent.getAction().equalsIgnoreCase(
					"action_update_finished")) {

				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom")) {

					// With no categories and no actions, the adapter is dropped, so the check
					// below shows the no-category message.
					if (AppState.getInstance().metaVO.getCategoryarray()
							.size() == 0
							&& AppState.getInstance().metaVO
									.getActionarray().size() == 0) {
						activity.viewPager.setAdapter((BasePagerAdapter) null);
					}

					if (activity.viewPager.getAdapter() == null) {
						GridActivity.getThumbnailProgressImage(activity).setVisibility(View.GONE);
						GridActivity.getStatusText(activity).setVisibility(View.VISIBLE);
						GridActivity.getStatusText(activity)
								.setText(
										activity.getResources().getString(
												R.string.no_category_found));

						ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(
								GridActivity.getStatusText(activity), 700,
								0);
						statusAnimHide.setStartHeight(GridActivity.getStatusText(activity).getHeight());
						GridActivity.getStatusText(activity).startAnimation(statusAnimHide);
					}
				}

			} else if (intent.getAction().equalsIgnoreCase(
					"finish_grid_activity")) {

				// Restarted with CLEAR_TOP and SINGLE_TOP so onNewIntent on this instance sees the
				// finish extra.
				Intent mainIntent = new Intent(activity, GridActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.putExtra("finish", true);
				activity.startActivity(mainIntent);

			} else if (intent.getAction().equalsIgnoreCase(
					"switch_login_activity")) {

				// Same restart path with the login extra, which makes onNewIntent open
				// TestimonialScreen and close this screen.
				Intent mainIntent2 = new Intent(activity,
						GridActivity.class);
				mainIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				mainIntent2.putExtra("login", true);
				activity.startActivity(mainIntent2);

			} else if (intent.getAction().equalsIgnoreCase(
					"action_notification_new_content")) {
				activity.runOnUiThread(new ReceiverRefreshRunnable(this));
			}

			if (intent.getAction().equals("finish_all_activities_close_app")) {
				activity.finish();

			}

			// Calls slidingMenu.e() only when slidingMenu.g() returns true.
			if (intent.getAction().equalsIgnoreCase(
					"action_toggle")) {
				if( activity.slidingMenu.g())
					activity.slidingMenu.e();
			}
			
			// The offline, timeout and progress updates run on the UI thread, since they change
			// views.
			if (intent.getAction().equalsIgnoreCase("action_offline")) {
				activity.runOnUiThread(new ReceiverOfflineRunnable(this));
			}
			
			if (intent.getAction().equalsIgnoreCase("action_timedout")) {
				activity.runOnUiThread(new ReceiverTimeoutRunnable(this));
			}
			
			if (intent.getAction().equals("action_progress_update")) {
				activity.runOnUiThread(new ProgressUpdateRunnable3(this,intent));
			}
			
			// Rebuilds whichever home screen the current category type selects.
			if (intent.getAction().equals("Switch_HomeScreen")) {
				if (AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom")) {
					activity.loadCustomHomeScreen();
				} else {
					activity.configureHomeScreen();
				}	
			}

		} catch (Exception e) {
			// Any failure in a handler is logged, and the remaining checks for that broadcast are
			// skipped.
			Log.e("GOT THIS ERROR WHEN SETTING ADAPTER AGAIN", e.toString());
		}

	}
}
}
