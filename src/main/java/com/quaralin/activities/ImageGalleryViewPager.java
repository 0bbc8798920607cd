/*
 * Pages full-screen through the image list of the shared current content object, with bars for
 * comments, recommending, liking, bookmarking, saving or deleting a download, and closing. Many
 * static helpers take the activity as a parameter so that separate listener, adapter, receiver and
 * task classes can read and change its private fields. The cid, list position and uid come from
 * the "cidInfoPref" preferences on create and again on each resume. A one-second timer runs while
 * the screen is resumed. On stop, the accumulated watched time is folded into the shared content
 * object, and a watched-gallery report goes out if any page was seen.
 */
package com.quaralin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.GalleryImagesVO;
import com.quaralin.vo.LongJsonVODownloadsDb;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoadManager;
import unnamed.ContentParser;
import unnamed.ElapsedTimer;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.SlideTimerTask;
import unnamed.GalleryPageChangeListener;
import unnamed.GalleryTouchListener;
import unnamed.HideViewClickListener;
import unnamed.SetDownloadIconRunnable;
import unnamed.GalleryPagerAdapter;
import unnamed.GalleryBroadcastReceiver;
import unnamed.WatchedTimeTask;

/**
 * Acts as its own click listener, so one switch on the view id serves the comment, recommend,
 * download, bookmark, like and done sections.
 */
public class ImageGalleryViewPager extends FragmentActivity implements View.OnClickListener {

	private String uid, cid;
	private DataVO dataVo;
	public TextView captionView;
	private TextView progressView;
	private TextView imageCountView;
	private RelativeLayout topBarLayout;
	private RelativeLayout bottomBarLayout, topBarSectionLayout,
			recommendLayout, commentLayout, worthItLayout, bookmarkLayout,
			downloadLayout, doneLayout;
	private ImageView bookmarkIcon, likeIcon, downloadIcon;
	private String switchState = "";
	private String likeAction = "";
	private ContentParser helper;
	private GalleryBroadcastReceiver galleryReceiver;
	private LongJsonVODownloadsDb downloadsDb;
	private RelativeLayout trainingOverlay, gotItLayout;
	private ElapsedTimer stopwatch;
	private ImageLoadManager imageLoader;
	private Timer slideTimer;
	/**
	 * Static so the parameterless disallowPagerIntercept and allowPagerIntercept can reach it; it
	 * holds the pager of whichever instance ran onCreate last.
	 */
	private static ViewPager galleryPager;
	private String channelId;
	private int listPosition;
	private int thumbnailSize;
	private int lastPosition;
	private long elapsedTime;
	/**
	 * Changed only through the static helpers below: resetPendingFlag sets pendingFlag to 0, and
	 * setResumeFlag sets resumeFlag to 1.
	 */
	private long pendingFlag = 0, resumeFlag = 0;
	private static final long ONE_SECOND = 1000;
	private final long slideIntervalMs = 3 * ONE_SECOND;
	TextView downloadDescriptionView, gotItView, doneView, recommendView;
	public Typeface lightTypeface;
	Typeface regularTypeface;
	SharedPreferences pauseResumePrefs;// Shared Prefereces for pause Resume
	Toast toast;
	private ArrayList<String> seenImageIds = new ArrayList<String>();
	private Handler handler = new Handler();
	private boolean callFromSavedDownloads = false, callFromCache = false,
			saveRequested = false;
	private long watchedTime = 0;
	/**
	 * One-based page numbers that have been shown. onCreate seeds the first page as 1, and
	 * buildWatchedJson sends the list as "image_seen".
	 */
	private ArrayList<Integer> seenPositions = new ArrayList<Integer>();

	/**
	 * Each accessor takes the activity explicitly, because the helper classes that use them hold
	 * the activity rather than being inner classes.
	 */
	public static int getListPosition(ImageGalleryViewPager activity) {
		return activity.listPosition;
	}

	public static int getThumbnailSize(ImageGalleryViewPager activity) {
		return activity.thumbnailSize;
	}

	public static String getCid(ImageGalleryViewPager activity) {
		return activity.cid;
	}

	public static DataVO getDataVo(ImageGalleryViewPager activity) {
		return activity.dataVo;
	}

	public static void resetPendingFlag(ImageGalleryViewPager activity) {
		activity.pendingFlag = 0;
	}

	public static void setResumeFlag(ImageGalleryViewPager activity) {
		activity.resumeFlag = 1;
	}

	public static long getPendingFlag(ImageGalleryViewPager activity) {
		return activity.pendingFlag;
	}

	public static long getResumeFlag(ImageGalleryViewPager activity) {
		return activity.resumeFlag;
	}

	public static TextView getImageCountView(ImageGalleryViewPager activity) {
		return activity.imageCountView;
	}

	public static RelativeLayout getTrainingOverlay(ImageGalleryViewPager activity) {
		return activity.trainingOverlay;
	}

	public static Handler getHandler(ImageGalleryViewPager activity) {
		return activity.handler;
	}

	public static ImageView getDownloadIcon(ImageGalleryViewPager activity) {
		return activity.downloadIcon;
	}

	public static ImageView getBookmarkIcon(ImageGalleryViewPager activity) {
		return activity.bookmarkIcon;
	}

	public static void clearSaveRequested(ImageGalleryViewPager activity) {
		activity.saveRequested = false;
	}

	public static Timer getSlideTimer(ImageGalleryViewPager activity) {
		return activity.slideTimer;
	}

	public static void setWatchedTime(ImageGalleryViewPager activity, long watchedTime) {
		activity.watchedTime = watchedTime;
	}

	public static long getWatchedTime(ImageGalleryViewPager activity) {
		return activity.watchedTime;
	}

	public static ArrayList<Integer> getSeenPositions(ImageGalleryViewPager activity) {
		return activity.seenPositions;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			stopwatch = new ElapsedTimer();

			// Extract the data...
			Intent intent = getIntent();

			// Receiver
			galleryReceiver = new GalleryBroadcastReceiver(this, (byte) 0);

			if (intent.getExtras() != null) {
				try{
					// A missing "position" extra makes toString throw, and a non-numeric one makes
					// parseInt throw; both fall back to -1.
					listPosition = Integer.parseInt(intent.getExtras()
							.get("position").toString());
				}catch(Exception exc){
					listPosition = -1;
				}
				callFromSavedDownloads = intent.getExtras().getBoolean(
						"callFromSavedDownloads", false);
				callFromCache = intent.getExtras().getBoolean("callFromCache",
						false);
			}

			if (intent.getExtras() != null) {
				// Seeds lastPosition, which loadCidInfo uses when the preferences hold no
				// position.
				lastPosition = listPosition;
			}

			helper = new ContentParser(this);
			imageLoader = new ImageLoadManager(this);

			setContentView(R.layout.galleryviewpager);

			channelId = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(getApplicationContext()), getApplicationContext());

			// Runs before dataVo is read, so a cid stored in preferences wins. dataVo's cid is
			// used only when cid is still null or empty.
			loadCidInfo();
			
			dataVo = AppState.getInstance().currentDataVO;

			if ((dataVo != null)) {
				if (cid == null || cid.equals(""))
					cid = dataVo.getCid();
				// Content with neither a cid nor any images closes the activity.
				if (dataVo.getCid().equals("")
						&& dataVo.getImage_url().size() == 0) {
					finish();
				}

				lightTypeface = Typeface.createFromAsset(getAssets(),
						"roboto_light.ttf");
				regularTypeface = Typeface.createFromAsset(getAssets(),
						"roboto_regular.ttf");
				Typeface.createFromAsset(getAssets(),
						"robotocondensedbold.ttf");
				topBarLayout = (RelativeLayout) findViewById(R.id.topBar);
				topBarSectionLayout = (RelativeLayout) findViewById(R.id.topBarSection);
				recommendLayout = (RelativeLayout) findViewById(R.id.bottomRecommendSection);
				commentLayout = (RelativeLayout) findViewById(R.id.topbarCommentSection);
				worthItLayout = (RelativeLayout) findViewById(R.id.worth_itSection);
				bookmarkLayout = (RelativeLayout) findViewById(R.id.btn_Inside_BookmarkSection);
				downloadLayout = (RelativeLayout) findViewById(R.id.inside_downloadSection);
				doneLayout = (RelativeLayout) findViewById(R.id.doneSection);
				bottomBarLayout = (RelativeLayout) findViewById(R.id.bottombar);
				progressView = (TextView) findViewById(R.id.progresss);
				imageCountView = (TextView) findViewById(R.id.topbarImageCount);
				galleryPager = (ViewPager) findViewById(R.id.imagesgallery);
				bookmarkIcon = (ImageView) findViewById(R.id.imgBookmark);
				likeIcon = (ImageView) findViewById(R.id.imgLike);
				downloadIcon = (ImageView) findViewById(R.id.inside_download);

				trainingOverlay = (RelativeLayout) findViewById(R.id.overlayTrainingScreen);
				gotItLayout = (RelativeLayout) findViewById(R.id.btnGotIt);

				downloadDescriptionView = (TextView) findViewById(R.id.txtMyDownloadDescription);
				gotItView = (TextView) findViewById(R.id.txtGotIt);
				doneView = (TextView) findViewById(R.id.done);
				recommendView = (TextView) findViewById(R.id.recommend);

				downloadDescriptionView.setTypeface(lightTypeface);
				gotItView.setTypeface(regularTypeface);
				doneView.setTypeface(lightTypeface);
				recommendView.setTypeface(regularTypeface);

				// Calculating thumbnail size
				WindowManager wm = getWindowManager();
				int displayHeight = wm.getDefaultDisplay().getHeight();
				wm.getDefaultDisplay().getWidth();
				// Every bar button is sized from this value. For example, a 1920-pixel-tall
				// display gives 0.08 × 1920 = 153.6, which is truncated to 153 pixels.
				double optimalThumbSize = 0.08 * displayHeight;

				// Converting thumbNailSize to integers to be used in setting
				// layoutParams
				thumbnailSize = (int) optimalThumbSize;

				// Setting Thumbnail size
				commentLayout.getLayoutParams().height = thumbnailSize;
				downloadLayout.getLayoutParams().width = thumbnailSize;
				downloadLayout.setBackgroundResource(R.drawable.button_pressed);

				commentLayout.getLayoutParams().width = thumbnailSize;
				commentLayout.setBackgroundResource(R.drawable.button_pressed);

				worthItLayout.getLayoutParams().width = thumbnailSize;
				worthItLayout.setBackgroundResource(R.drawable.button_pressed);

				bookmarkLayout.getLayoutParams().width = thumbnailSize;
				bookmarkLayout.setBackgroundResource(R.drawable.button_pressed);

				recommendLayout.getLayoutParams().height = thumbnailSize;

				// Setting custom font to the image count
				imageCountView.setTypeface(lightTypeface);

				// Click listeners
				downloadLayout.setOnClickListener(this);
				bookmarkLayout.setOnClickListener(this);
				worthItLayout.setOnClickListener(this);
				commentLayout.setOnClickListener(this);
				recommendLayout.setOnClickListener(this);
				doneLayout.setOnClickListener(this);

				progressView.setTypeface(lightTypeface);
				// The counters start at "1/N", for example "1/5" for five images. The first
				// image's id and page number 1 are recorded as seen, because the page-change
				// listener may not report the initial page.
				if (dataVo.getImage_url().size() > 0) {
					progressView.setText("1/" + dataVo.getImage_url().size());
					imageCountView.setText("1/" + dataVo.getImage_url().size());
					seenImageIds.add(((GalleryImagesVO) dataVo.getImage_url().get(0)).getImage_id());
					seenPositions.add(1);
				}

				galleryPager.setPageMargin(15);

				GalleryPagerAdapter fpA = new GalleryPagerAdapter(this,
						this, dataVo.getImage_url());

				galleryPager.setAdapter(fpA);
				// ViewPager keeps this many pages on each side of the current one, so with the
				// limit equal to the image count every page stays loaded.
				galleryPager.setOffscreenPageLimit(dataVo.getImage_url().size());

				galleryPager.setOnPageChangeListener(new GalleryPageChangeListener(this));

				// Jumps to the first page without animating, matching the "1/N" counters set
				// above.
				galleryPager.setCurrentItem(0, false);

				downloadsDb = AppDatabase.getInstance().getDownloadLongJson(cid);

				// The training overlay is shown only while the shared state's isLoaded flag is
				// set.
				if (AppState.getInstance().isLoaded) {
					trainingOverlay.setVisibility(View.VISIBLE);
				}

				trainingOverlay.setOnTouchListener(new GalleryTouchListener(this));

				gotItLayout.setOnClickListener(new HideViewClickListener(this));
			}

			// These checks sit outside the dataVo null check. With a null dataVo, getCid throws,
			// and the catch below then finishes the activity.
			if (AppDatabase.getInstance().hasRecord(dataVo.getCid(),
					"video_downloading_table", "_videocid")) {
				downloadIcon.setImageResource(R.drawable.delete_white);
			}

			// The like and bookmark icons and the dataVo flags are taken from the local database,
			// not from what dataVo carried in.
			if (AppDatabase.getInstance().isFavourite(dataVo.getCid())) {
				Log.d("inside set values",
						"is data vo fav=" + dataVo.isFav());
				likeIcon.setImageResource(
								R.drawable.like_filled_red);
				dataVo.setFav(true);
				
			} else {
				Log.d("inside set values",
						"is data vo fav=" + dataVo.isFav());
				likeIcon.setImageResource(
								R.drawable.like_white);
				dataVo.setFav(false);
			}

			// set BookMarkedIcons
			if (AppDatabase.getInstance().isBookMarked(dataVo.getCid())) {
				bookmarkIcon.setImageResource(
								R.drawable.bookmark_filled_blue);
				dataVo.setBookMarked(true);
			} else {
				bookmarkIcon.setImageResource(
								R.drawable.bookmark_white);
				dataVo.setBookMarked(false);
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();
			if (dataVo == null) {
				finish();
			}
		}
	}

	@Override
	public void onPause() {
		// Cancels the one-second timer. A cancelled Timer cannot be rescheduled, so onResume
		// creates a new one.
		if (slideTimer != null)
			slideTimer.cancel();
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}


	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {

		case R.id.topbarCommentSection:
			try {
				intent = new Intent(this, CommentsDialogThemeActivity.class);
				uid = AppDatabase.getInstance().getUserIdByDevice(
						AppState.getInstance().getDeviceId(this));

				intent.putExtra("uid", uid);

				if (!dataVo.getCid().equals("")) {
					intent.putExtra("cid", dataVo.getCid());
				} else {
					intent.putExtra("cid", AppState.getInstance().currentCid);
				}
				intent.putExtra("channel_id", channelId);
				intent.putExtra("likesCount", "" + dataVo.getLikes());
				intent.putExtra("commentsCount", "" + dataVo.getComments());
				intent.putExtra("listItemPosition", "" + listPosition);
				intent.putExtra("fromNotifications", false);

				String notification_type = "";

				if (notification_type.equals("COMMENT_KF")) {
					intent.putExtra("notificationType", "COMMENT_KF");
				} else if (notification_type.equals("LIKE_KF")) {
					intent.putExtra("notificationType", "LIKE_KF");
				} else {
					intent.putExtra("notificationType", "");
				}

				// New-task and clear-top flags are added only when no notification is pending and
				// this is not the first run, respectively.
				if (!AppState.getInstance().isNotificationPending)
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (!AppState.getInstance().isFirstRun)
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Opens the comments screen with request code 20.
				startActivityForResult(intent, 20);

			} catch (Exception e) {
				AppUtils.logError(9087,
						"Error in openCommentsDialog ImageGalleryViewPager :"
								+ e.toString(), AppState.getInstance()
								.getDeviceId(this), this, e);
			}

			break;

		case R.id.bottomRecommendSection:
			if (AppUtils.isNetworkAllowed(this)) {
				if (dataVo.isCan_recommend()) {
					Intent recommendIntent = new Intent(this,
							UserListActivity.class);
					recommendIntent.putExtra("ContentId", dataVo.getCid());
					startActivity(recommendIntent);
				}
			} else {
				AppUtils.showMessage(this, getResources().getString(R.string.systemmessage),getResources().getString(R.string.no_connectivity), 11, 0, false);
			}
			break;
		case R.id.inside_downloadSection:

			// Content opened from saved downloads shows the delete confirmation with message code
			// 177. Otherwise a save request goes to ContentDownload.aspx, and saveRequested
			// ensures that onDownloadSaved shows the "saved" message only for a save the user
			// started here.
			if (callFromSavedDownloads) {
				// Show Alert Dialog everytime
				String title = getResources().getString(R.string.delete_title);
				String message = getResources().getString(
						R.string.delete_message);
				AppUtils.showMessage(getApplicationContext(), title, message, 177,
						0, false);
			}

			else {
				try {
					saveRequested = true;
					String saveToDbJson = AppUtils.buildSaveToDbJson(this,
							cid, "KB");
					AppUtils.runParamTaskDefault(this, "saveToDb", saveToDbJson,
							"ContentDownload.aspx");
				} catch (Exception e) {
					Toast.makeText(this, "error while saving", 10).show();
				}
			}
			break;
		case R.id.btn_Inside_BookmarkSection:
			// Post request for save Bookmark status
			if(dataVo.isBookMarked()){
				bookmarkIcon.setImageResource(R.drawable.list_bookmark);
				dataVo.setBookMarked(false);
				AppDatabase.getInstance().saveBookmarkMarked(
						dataVo.getCid(), 0);
				String setBookmarkJson = "";
				try {
					String type = "setBookmark";
					JSONObject jObj = new JSONObject();
					jObj.put("type", type);
					JSONObject data = new JSONObject();
					data.put("channel_id", channelId);
					data.put("uid", uid);
					data.put("cid", cid);
					data.put("bookmark_status", "0");
					jObj.put("data", data);
					setBookmarkJson = jObj.toString();
					Log.d("request json", "==" + setBookmarkJson);
				} catch (Exception e2) {
				}

				AppUtils.runContentRequestTask(dataVo,	this, setBookmarkJson, "Community.aspx", -1);
			}else{
				bookmarkIcon.setImageResource(R.drawable.bookmark_filled_blue);
				dataVo.setBookMarked(true);
				AppDatabase.getInstance().saveBookmarkMarked(
						dataVo.getCid(), 1);
				String setBookmarkJson = "";
				try {
					String type = "setBookmark";
					JSONObject jObj = new JSONObject();
					jObj.put("type", type);
					JSONObject data = new JSONObject();
					data.put("channel_id", channelId);
					data.put("uid", uid);
					data.put("cid", cid);
					data.put("bookmark_status", "1");
					jObj.put("data", data);
					setBookmarkJson = jObj.toString();
					Log.d("request json", "==" + setBookmarkJson);
				} catch (Exception e) {
				}
				AppUtils.runContentRequestTask(dataVo,	this, setBookmarkJson, "Community.aspx", -1);
			}
			
			break;
		case R.id.worth_itSection:

			// channelId is read again before each like toggle, so the request uses the device's
			// current channel.
			channelId = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(getApplicationContext()), getApplicationContext());
			Log.d("is fav==", "==" + dataVo.isFav());

			// Whether to unlike or like is decided from the database row for cid, not from
			// dataVo.isFav(). likeAction records that a toggle happened, which makes
			// finishWithResult return a likes count.
			if (AppDatabase.getInstance().isFavourite(cid)) {
				likeIcon.setImageResource(R.drawable.like_white);
				dataVo.setFav(false);
				likeAction = "decremented";
				AppDatabase.getInstance().saveBookmarkFav(
						dataVo.getCid(), 0, (int) dataVo.getLikes());
				AppUtils.runRequestTask(this,
						dataVo.getCid(), uid, channelId, "0", "setLike");
			} else {
				likeIcon.setImageResource(R.drawable.like_filled_red);
				dataVo.setFav(true);
				likeAction = "incremented";
				AppDatabase.getInstance().saveBookmarkFav(
						dataVo.getCid(), 1, (int) dataVo.getLikes());
				AppUtils.runRequestTask(this,
						dataVo.getCid(), uid, channelId, "1", "setLike");
			}

			break;

		case R.id.doneSection:
			finishWithResult();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Register the broadcast receiver
		IntentFilter filters = new IntentFilter();
		// The filter lists every broadcast the gallery receiver handles, including the like,
		// delete, save and bookmark results and the close-app action.
		filters.setPriority(1);
		filters.addAction("action_update_likes_views");
		filters.addAction("action_update_likes_views_on_list");
		filters.addAction("action_delete_content");
		filters.addAction("action_no_delete_content");
		filters.addAction("finish_all_activities_close_app");
		filters.addAction("action_bookmark_unsuccessful");
		filters.addAction("action_save_successfull");
		filters.addAction("action_save_unsuccessfull");
		filters.addAction("action_Delete_successfull");
		filters.addAction("action_Delete_unsuccessfull");

		// Unregistering first lets repeated resumes reuse one receiver instance.
		AppUtils.unregisterLocalReceiver(this, galleryReceiver);
		AppUtils.registerLocalReceiver(this, filters, galleryReceiver);

		// Resume Tracking
		AppUtils.startSessionTimer();

		try {
			// The task runs immediately and then every ONE_SECOND, that is, every 1000 ms, until
			// onPause or onStop cancels the timer.
			slideTimer = new Timer();
			slideTimer
					.scheduleAtFixedRate(new SlideTimerTask(this), 0,
							ONE_SECOND);
		} catch (Exception e) {
		}

		// Reset Pause Resume Variable
		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		
		// Run again so that cid, position or uid written to "cidInfoPref" while this screen was in
		// the background take effect.
		loadCidInfo();
	}

	@Override
	public void onDestroy() {
		try {
			// Unregister the receiver
			AppUtils.unregisterLocalReceiver(this, galleryReceiver);

			// The watched report needs at least one seen page and a non-empty cid. A null cid
			// throws here, and the catch skips the report.
			if (seenPositions.size() > 0 && !cid.equals("")) {
				new WatchedTimeTask(this, this)
						.execute();
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void onStop() {

		try {
			// Stop Timer unit end summary is called
			stopwatch.stop();
			// Set summary parameters
			elapsedTime = stopwatch.getElapsedSeconds();

			// Folds watchedTime into the shared content object and then zeroes it, so a later stop
			// or report does not add the same seconds twice. This runs only if onResume created a
			// timer.
			if (slideTimer != null) {
				updateWatchedTime();
				slideTimer.cancel();
				watchedTime = 0;
			}

			// Send time spent when app goes background
			if ((!AppUtils
					.getTopPackageName(this)
					.contains("com.quaralin"))) {
				// Send time Spent
				AppUtils.sendTimeSpent(this);
				pauseResumePrefs = getSharedPreferences(
						"pause_resume_info_Pref", Context.MODE_PRIVATE);
				AppUtils.markAppInBackground(pauseResumePrefs);

				if (seenPositions.size() > 0 && !cid.equals("")) {
					new WatchedTimeTask(this, this)
							.execute();
					// send watched json using Thread or Async
				}

			}
		} catch (Exception e) {
		}

		super.onStop();
	}

	public static void updateWatchedTimeFor(ImageGalleryViewPager activity) {
		activity.updateWatchedTime();
	}

	private void updateWatchedTime() {
		// Adds to AppState's currentDataVO, which is the object dataVo was taken from in onCreate.
		// For example, a stored 12 s plus a watchedTime of 3 s gives 15 s.
		AppState
				.getInstance()
				.currentDataVO
				.setSlideWatchedTime(
						AppState.getInstance().currentDataVO
								.getSlideWatchedTime() + watchedTime);
	}

	@Override
	public void onStart() {

		// Start counting from a certain Time

		stopwatch.start();

		super.onStart();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * Stops the pager from stealing touch events from a child view; allowPagerIntercept undoes it.
	 * Both do nothing before any pager exists.
	 */
	public static void disallowPagerIntercept() {
		if (galleryPager != null) {
			galleryPager.requestDisallowInterceptTouchEvent(true);
		}
	}

	public static void allowPagerIntercept() {
		if (galleryPager != null) {
			galleryPager.requestDisallowInterceptTouchEvent(false);
		}
	}

	private void finishWithResult() {
		// A result is set only after a like toggle. It reuses the launching intent as result data
		// and adds the list position and the likes count from currentDataVO.
		if (!likeAction.equalsIgnoreCase("")) {
			Intent data = getIntent();
			data.putExtra("listItemPos", "" + listPosition);
			data.putExtra("likesCount", ""
					+ AppState.getInstance().currentDataVO.getLikes());
			setResult(RESULT_OK, data);
		}

		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Asks the adapter to rebuild its pages after the configuration change.
		galleryPager.getAdapter().notifyDataSetChanged();

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Removes the content from the downloads table and from the "data" table, tells the download
	 * manager to close its row, and posts the icon update to the UI thread. switchState is set to
	 * "switchedFromDelete" just before the check, so callFromSavedDownloads ends false and the
	 * next download tap saves again.
	 */
	public static void deleteContent(ImageGalleryViewPager activity,
			String cidToDelete) {
		AppDatabase.getInstance().deleteFromDownloads(cidToDelete);
		AppDatabase.getInstance().deleteRecordAndVideo(
				cidToDelete, "data", "_cid");
		// sending a broadcast to the MAnager to close the deletedCell
		Bundle extras = new Bundle();
		extras.putString("cidToDelete", cidToDelete);
		AppUtils.sendLocalBroadcast(
				"Update_DownloadMAnager_after_delete_content", activity, extras);

		// Setting the downloadIcon after first sending a broadcast
		activity.handler.post(new SetDownloadIconRunnable(activity));

		activity.switchState = "switchedFromDelete";

		if (activity.switchState.equalsIgnoreCase("switchedFromDelete")) {
			activity.callFromSavedDownloads = false;

		} else {
			activity.callFromSavedDownloads = true;
		}

	}

	/**
	 * Called after a successful save: the icon switches to delete, and because switchState is
	 * "switchedFromDownloads", callFromSavedDownloads ends true, so the next tap shows the delete
	 * dialog.
	 */
	public static void onDownloadSaved(ImageGalleryViewPager activity) {
		activity.downloadIcon.setImageResource(R.drawable.delete_white);
		activity.switchState = "switchedFromDownloads";

		if (activity.saveRequested) {
			String title = activity.getResources().getString(
					R.string.saved_title);
			String message = activity.getResources().getString(
					R.string.saved_message);
			AppUtils.showMessage(activity.getApplicationContext(), title,
					message, 11, 0, false);
		}
		
		if (activity.switchState.equalsIgnoreCase("switchedFromDelete")) {
			activity.callFromSavedDownloads = false;
		} else {
			activity.callFromSavedDownloads = true;
		}
	}

	public static void recordDownload(ImageGalleryViewPager activity,
			long downloadStartedTime, long downloadStoppedTime) {
		// insert or updating in data,video Downloading Table and
		// ActivityStreamDownload
		activity.dataVo.setContent_downloaddate(AppUtils.formatDate(
				(new Date()), "yyyy-MM-dd HH:mm:ss"));

		AppDatabase.getInstance().saveToDownloads(
				AppState.getInstance().currentCid, activity.dataVo,
				downloadStartedTime, downloadStoppedTime);

		// saveToDownloads runs on every call, but the video_downloading_table row and saveData
		// run only when no row exists yet for this cid.
		if (!AppDatabase.getInstance().hasRecord(activity.cid,
				"video_downloading_table", "_videocid")) {

			if (!activity.dataVo.getContentUrl().equals("")
					&& !activity.dataVo.getContentUrl()
							.equalsIgnoreCase("NA")
					&& activity.dataVo.getType().equalsIgnoreCase(
							"article")
					&& activity.dataVo.getType().equalsIgnoreCase("embed")) {
				AppDatabase.getInstance().saveVideoDownloading(
						activity.dataVo.getCid(), "-1", "true",
						activity.dataVo.getContentUrl());

			} else if ((activity.dataVo.getType().equalsIgnoreCase("audio"))
					|| (activity.dataVo.getType().equalsIgnoreCase("v"))) {
				// Do nothing
			} else {
				// Any other type is recorded with "100" and "false" and no URL.
				AppDatabase.getInstance().saveVideoDownloading(
						activity.dataVo.getCid(), "100", "false", "");
			}

			AppDatabase.getInstance().saveData(activity.dataVo);
		}
	}

	public static String buildWatchedJsonFor(ImageGalleryViewPager activity) {
		return activity.buildWatchedJson();
	}

	/**
	 * Builds {"type":"galleryWatched","data":{uid, channelid, cid, time_spent, image_seen}}.
	 * time_spent is the stored slide time plus the current watchedTime. If a put throws, the
	 * partly filled object is still returned.
	 */
	private String buildWatchedJson() {
		
		JSONObject jObj = new JSONObject();
		
		JSONObject data = new JSONObject();
		
		try {
			data.put("uid",AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this)));
			data.put("channelid",AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this));
			String cidForJson = AppState.getInstance().currentDataVO.getCid();
			// Falls back to the activity's cid when the shared content object has an empty one.
			if(cidForJson.equals("") && cid != null && !cid.equals("")){
				cidForJson = cid;
			}
			data.put("cid",cidForJson);
			long timeSpent = AppState.getInstance().currentDataVO.getSlideWatchedTime() + watchedTime;
			data.put("time_spent",timeSpent);
			
			JSONArray jArray = new JSONArray();
			// Page numbers are sent as strings, so [1, 3] becomes ["1","3"].
			for(int i = 0; i < seenPositions.size(); i++){
				jArray.put(""+seenPositions.get(i));
			}
			data.put("image_seen",jArray);
			
			jObj.put("type", "galleryWatched");
			jObj.put("data", data);
		} catch (Exception e) {
		}
		return jObj.toString();
	}

	/**
	 * Reads cid, position and uid from "cidInfoPref". cid keeps its current value when it was never stored; a
	 * position of -1 means absent and falls back to lastPosition; uid defaults to the user id for
	 * this device.
	 */
	private void loadCidInfo() {
		
		try {
			SharedPreferences pref = getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			
			cid = pref.getString("cid", cid);
			listPosition = pref.getInt("position", -1);
			if(listPosition == -1){
				listPosition = lastPosition;
			}
			uid = pref.getString("uid", AppDatabase.getInstance().
					getUserIdByDevice(AppState.getInstance().getDeviceId(getApplicationContext())));
			// currentCid is overwritten with cid here, and onClick sends it as "cid" to the
			// comments screen when the content has no cid of its own.
			AppState.getInstance().currentCid = cid;
			
			// Remembers the result, so the next call falls back to it when the preference is still
			// -1.
			lastPosition = listPosition;
		} catch (Exception e) {
		}
		
	}
	
	public static void showToast(ImageGalleryViewPager activity, String toastMessage){
		try{
			// Throws while no toast has been created yet
			activity.toast.getView().isShown();
			// Reuses the existing toast so that rapid messages replace its text instead of
			// queueing new toasts.
			activity.toast.setText(toastMessage);
		}catch(Exception e){
			activity.toast = Toast.makeText(activity,
					toastMessage, Toast.LENGTH_SHORT);
		}
		activity.toast.show();
	}
}
