/*
 * Shows one content item (title, description, thumbnail, like and bookmark state, and a
 * related-item strip) and drives its playback, download, sharing and comment actions. onCreate
 * reads the selected cid from the "cidInfoPref" preferences, binds every view, checks the
 * downloads table and then the temp cache table for that cid, and starts a CategoryContentTask;
 * the item's fields reach the views only when setValues copies loadedDataVO into dataVO.
 * Downloaded video opens in a separate VideoPlayerDialog activity, while audio runs in
 * MediaPlayerService, which this screen starts, binds and polls through handler-posted runnables.
 * The many public static accessors let listeners, runnables and the receiver in other classes read
 * and change this screen's private fields and call its private methods.
 */
package com.quaralin.activities;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.util.TypedValue;

import com.quaralin.R;
import com.quaralin.custom.CustomVideoView;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.custom.MyCustomListView;
import com.quaralin.custom.TapAwareRelativeLayout;
import com.quaralin.services.MediaPlayerService;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.LongJsonVO;
import com.quaralin.vo.LongJsonVODownloadsDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CategoryContentTask;
import unnamed.CommentCountRunnable;
import unnamed.ContactOptionsDialog;
import unnamed.ContentActionTask;
import unnamed.ContentParser;
import unnamed.AppDatabase;
import unnamed.ContentType;
import unnamed.PanelToggleBackClickListener;
import unnamed.DismissAndShowClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.DownloadManager2;
import unnamed.DownloadManagerScreen;
import unnamed.FadeInClickListener;
import unnamed.FileDownloadListener;
import unnamed.HideViewRunnable;
import unnamed.HideViewRunnable2;
import unnamed.ImageClickListener;
import unnamed.ImageLoadManager;
import unnamed.ControlsToggleListener;
import unnamed.LocalPlaybackClickListener;
import unnamed.OptionListAdapter;
import unnamed.PanelToggleClickListener;
import unnamed.PanelToggleOverlayClickListener;
import unnamed.PlaybackPollingRunnable;
import unnamed.PlayerServiceConnection;
import unnamed.ResumeCheckRunnable;
import unnamed.SaveToDbClickListener;
import unnamed.CacheDatabaseHelper;
import unnamed.ShowDownloadIconRunnable2;
import unnamed.ShowLikeIconRunnable;
import unnamed.ShowLikedIconRunnable2;
import unnamed.ShowOnTouchListener;
import unnamed.StreamClickListener;
import unnamed.TouchBlockListener;
import unnamed.TouchConsumeListener;
import unnamed.VideoPlayerReceiver;
import unnamed.VideoPlayerSeekListener;
import unnamed.VideoQualityPicker;
import unnamed.VideoScreenAnimationListener;
import unnamed.VisibilityChangeListener;

/**
 * Acts as its own click listener for every bar button (one switch on view id in onClick), as the
 * dismiss listener of the download-quality dialog, and as the FileDownloadListener whose start and
 * complete callbacks feed the same progress UI that onResume restores.
 */
@SuppressWarnings("deprecation")
public class VideoPlayerScreen extends FragmentActivity implements FileDownloadListener, DialogInterface.OnDismissListener, View.OnClickListener {
	/**
	 * Static, so one value is shared by every instance; it starts true and onCreate sets it to
	 * true again at the end of a successful or failed-cid setup.
	 */
	public static boolean initialized = true;
	public static boolean paused = false;
	/**
	 * All view fields are looked up in onCreate only when a cid was found; when cid is null they
	 * stay null and the activity finishes, so any method touching them must not run in that case.
	 */
	private RelativeLayout playButtonSection, videoLayout, progressDotsLayout, videoImageLayout, downloadSection, openInWebSection, srcUrlSection, commentSection, trainingOverlay, gotItButton, bookmarkSection, likeSection, shareSection, viewOnWebSection, topBar, topBarSection, progressLayout, backSection, bottomBarButtonSection, hoursAgoSection, recommendSection, videoViewContainer, audioLayout, playAudioSection, stopAudioSection, youMightSection, youMightStrip;
	private LinearLayout topBarImage;
	private TapAwareRelativeLayout tapAwareLayout;
	private View bottomBarImage;
	private TextView recommendText, viewOnWebText, durationText, descriptionText, commentsText, progressPercentageText, hoursAgoText, srcUrlText, bufferingText, audioBufferingText, audioProgressText, audioDurationText, audioMessageText, downloadDescriptionText, gotItText, topBarProgressText, youMightText, youMightTitle, youMightMinsText, youMightTypeText;
	private ImageView bookmarkImage, likeImage, downloadImage, descriptionEndPoint, fullScreenButton, playPauseButton, thumbnailProgress, playAudioImage, youMightCloseImage;
	private CustomVideoView videoView;
	private SeekBar audioSeekBar;
	private WebView descriptionWebView;
	private EditText titleText;
	private ImageView playImage;
	private Dialog downloadDialog;
	private ProgressBar downloadProgressBar;
	private MyCustomListView scrollList;
	private ImageThumbLayout videoImage, logoImage, youMightImage;
	/**
	 * Row read from the downloads table for cid; a matching cid there marks the item as both
	 * cached and downloaded, both in onCreate and in loadCachedItem.
	 */
	private LongJsonVODownloadsDb downloadsLongJson;
	private ContentParser contentParser;
	private VideoPlayerReceiver receiver;
	private MediaPlayerService mediaPlayerService;
	private Runnable seekRunnable;
	private AnimationDrawable progressAnimation;
	/**
	 * Last percentage read from the database or pushed in by the download callbacks.
	 * saveAndDownload and saveDownloadState create the row with "-1", which updateDownloadStatus
	 * shows as queued or initializing; 100 means the file is complete.
	 */
	private int downloadProgress;
	/**
	 * Eight percent of the display height, in pixels. It is the top bar height, the top margin of
	 * both video layouts, the side of each square top-bar button, and half the bottom bar height;
	 * for a 1920 px display it is (int)(0.08 * 1920) = 153.
	 */
	private int topBarHeight;
	/**
	 * cid, uid and the list position come from "cidInfoPref" in readCidInfoFromPreferences; the
	 * related* fields describe the suggested item and are filled or cleared together in
	 * loadYouMightData.
	 */
	private String cid, uid, channelId, relatedCid, relatedThumbUrl, relatedTitle, relatedUserName;
	private boolean fromSearch, isCascadeQuiz;
	public DataVO loadedDataVO;
	CategoryContentTask contentTask;
	public MediaController mediaController;
	SharedPreferences pauseResumePrefs;
	Toast toast;
	public DataVO dataVO = new DataVO();
	public DataVO relatedDataVO = new DataVO();
	private Handler handler = new Handler();
	/**
	 * Position of the item in the calling list, -1 when none; it is sent back in broadcasts and
	 * results so the list can refresh the right row.
	 */
	private int listPosition = -1;
	private int relatedPosition = -1;
	/**
	 * Playback offset in milliseconds captured in onPause and written to preferences under
	 * positionKey.
	 */
	private int videoPosition = 0;
	/**
	 * Both flags are passed unchanged to AppDatabase.saveToDownloads; the helpers below and
	 * markDownloadedFromServer only ever set them to 0 or 1.
	 */
	private long inboxFlag = 0L;
	private long downloadsFlag = 0L;
	private final long controlsHideDelay = 3000L;
	private String notificationType = "";
	/**
	 * Stays empty until the like button is pressed; any non-empty value makes closeActivity return
	 * RESULT_OK with the new like count to the caller.
	 */
	private String likeChange = "";
	/**
	 * Source handed to the audio service by playAudioPath; once it is non-null and the service
	 * runs, playAudio only toggles play and pause instead of looking the file up again.
	 */
	private String audioPath = null;
	/**
	 * Written as "switchedFromDownloads" or "switchedFromDelete" right before it is tested, so
	 * each writer decides isDownloaded directly from its own value.
	 */
	private String downloadSwitchState = "";
	private boolean serviceBound = false;
	private boolean isCached = false;
	private boolean isDownloaded = false;
	/**
	 * Whether the audio/video chooser has already been shown for this item; while the media
	 * service is running, playVideo shows the chooser only the first time and binds to the service
	 * on later presses.
	 */
	private boolean chooserShown = false;
	private boolean playbackFlag = false;
	private boolean showRelated = true;
	/**
	 * videoHeight is the 16:9 height computed in setValues for type "v"; setFullScreenLayout uses
	 * it to shrink the video back. Until setValues sets it, it stays 0.
	 */
	int remainingHeight = 0;
	int videoHeight = 0;
	/**
	 * Key in the default SharedPreferences under which the playback offset is saved in onPause and
	 * read back in onResume.
	 */
	private String positionKey = "currpos";
	/**
	 * These three helpers are built with this screen and reach its private state through the
	 * static accessors below.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	Animation.AnimationListener animationListener = new VideoScreenAnimationListener(this);
	public Runnable playbackRunnable = new PlaybackPollingRunnable(this);

	/**
	 * Each static accessor reads or writes exactly one private field and has no other effect; they
	 * exist for the helper classes that hold a reference to this screen.
	 */
	public static RelativeLayout getVideoLayout(VideoPlayerScreen screen){
		return screen.videoLayout;
	}
	public static RelativeLayout getPlayButtonSection(VideoPlayerScreen screen){
		return screen.playButtonSection;
	}
	public static RelativeLayout getProgressDotsLayout(VideoPlayerScreen screen){
		return screen.progressDotsLayout;
	}
	public static RelativeLayout getDownloadSection(VideoPlayerScreen screen){
		return screen.downloadSection;
	}
	public static RelativeLayout getCommentSection(VideoPlayerScreen screen){
		return screen.commentSection;
	}
	public static RelativeLayout getTrainingOverlay(VideoPlayerScreen screen){
		return screen.trainingOverlay;
	}
	public static RelativeLayout getLikeSection(VideoPlayerScreen screen){
		return screen.likeSection;
	}
	public static RelativeLayout getBookmarkSection(VideoPlayerScreen screen){
		return screen.bookmarkSection;
	}
	public static RelativeLayout getBottomBarButtonSection(VideoPlayerScreen screen){
		return screen.bottomBarButtonSection;
	}
	public static RelativeLayout getVideoViewContainer(VideoPlayerScreen screen){
		return screen.videoViewContainer;
	}
	public static RelativeLayout getAudioLayout(VideoPlayerScreen screen){
		return screen.audioLayout;
	}
	public static RelativeLayout getRecommendSection(VideoPlayerScreen screen){
		return screen.recommendSection;
	}
	public static RelativeLayout getHoursAgoSection(VideoPlayerScreen screen){
		return screen.hoursAgoSection;
	}
	public static TextView getCommentsText(VideoPlayerScreen screen){
		return screen.commentsText;
	}
	public static TextView getBufferingText(VideoPlayerScreen screen){
		return screen.bufferingText;
	}
	public static TextView getAudioBufferingText(VideoPlayerScreen screen){
		return screen.audioBufferingText;
	}
	public static TextView getAudioDurationText(VideoPlayerScreen screen){
		return screen.audioDurationText;
	}
	public static TextView getAudioProgressText(VideoPlayerScreen screen){
		return screen.audioProgressText;
	}
	public static TextView getAudioMessageText(VideoPlayerScreen screen){
		return screen.audioMessageText;
	}
	public static ImageView getDownloadImage(VideoPlayerScreen screen){
		return screen.downloadImage;
	}
	public static ImageView getBookmarkImage(VideoPlayerScreen screen){
		return screen.bookmarkImage;
	}
	public static ImageView getDescriptionEndPoint(VideoPlayerScreen screen){
		return screen.descriptionEndPoint;
	}
	public static ImageView getLikeImage(VideoPlayerScreen screen){
		return screen.likeImage;
	}
	public static ImageView getFullScreenButton(VideoPlayerScreen screen){
		return screen.fullScreenButton;
	}
	public static ImageView getThumbnailProgress(VideoPlayerScreen screen){
		return screen.thumbnailProgress;
	}
	public static CustomVideoView getVideoView(VideoPlayerScreen screen){
		return screen.videoView;
	}
	public static EditText getTitleText(VideoPlayerScreen screen){
		return screen.titleText;
	}
	public static Dialog getDownloadDialog(VideoPlayerScreen screen){
		return screen.downloadDialog;
	}
	public static ImageThumbLayout getVideoImage(VideoPlayerScreen screen){
		return screen.videoImage;
	}
	public static ContentParser getContentParser(VideoPlayerScreen screen){
		return screen.contentParser;
	}
	public static MediaPlayerService getMediaPlayerService(VideoPlayerScreen screen){
		return screen.mediaPlayerService;
	}
	public static void setMediaPlayerService(VideoPlayerScreen screen, MediaPlayerService service){
		screen.mediaPlayerService = service;
	}
	public static Handler getHandler(VideoPlayerScreen screen){
		return screen.handler;
	}
	public static void setProgressAnimation(VideoPlayerScreen screen, AnimationDrawable animation){
		screen.progressAnimation = animation;
	}
	public static AnimationDrawable getProgressAnimation(VideoPlayerScreen screen){
		return screen.progressAnimation;
	}
	public static int getVideoPosition(VideoPlayerScreen screen){
		return screen.videoPosition;
	}
	/**
	 * The flag helpers never toggle: resetInboxFlag always stores 0 and setDownloadsFlag always
	 * stores 1.
	 */
	public static void resetInboxFlag(VideoPlayerScreen screen){
		screen.inboxFlag = 0L;
	}
	public static long getInboxFlag(VideoPlayerScreen screen){
		return screen.inboxFlag;
	}
	public static void setDownloadsFlag(VideoPlayerScreen screen){
		screen.downloadsFlag = 1L;
	}
	public static long getDownloadsFlag(VideoPlayerScreen screen){
		return screen.downloadsFlag;
	}
	public static String getCid(VideoPlayerScreen screen){
		return screen.cid;
	}
	public static String getUid(VideoPlayerScreen screen){
		return screen.uid;
	}
	public static String getChannelId(VideoPlayerScreen screen){
		return screen.channelId;
	}
	public static void setServiceBound(VideoPlayerScreen screen, boolean bound){
		screen.serviceBound = bound;
	}
	public static boolean isCached(VideoPlayerScreen screen){
		return screen.isCached;
	}
	public static boolean isDownloaded(VideoPlayerScreen screen){
		return screen.isDownloaded;
	}
	/**
	 * Once set, chooserShown is cleared only by the play button in onClick, so later playVideo
	 * calls skip the chooser while the service runs.
	 */
	public static void markChooserShown(VideoPlayerScreen screen){
		screen.chooserShown = true;
	}
	public static void setPlaybackFlag(VideoPlayerScreen screen, boolean flag){
		screen.playbackFlag = flag;
	}
	public static boolean isChooserShown(VideoPlayerScreen screen){
		return screen.chooserShown;
	}
	public static boolean getPlaybackFlag(VideoPlayerScreen screen){
		return screen.playbackFlag;
	}

	/**
	 * Builds the screen for the cid saved in preferences. A null cid broadcasts a reload request
	 * for the list row, shows an error toast and finishes; any exception during setup logs error
	 * 9087 and finishes the same way.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launch intent is read first so that a notification launch can overwrite the saved
		// cid before readCidInfoFromPreferences runs.
		Intent launchIntent = getIntent();
		super.onCreate(savedInstanceState);
		// Called for its side effect only; the returned instance is not kept, and it runs before
		// any AppDatabase access below.
		CacheDatabaseHelper.getInstance(this);
		AppUtils.reloadMetaIfEmpty();
		try {
			// The receiver is created once here, registered in onResume and unregistered in
			// onResume and onDestroy.
			receiver = new VideoPlayerReceiver(this, (byte) 0);
			contentParser = new ContentParser(this);
			// The audio notification built in toggleAudioPlayback carries the cid in
			// "activitytolaunch"; storing it in "cidInfoPref" makes the following
			// readCidInfoFromPreferences load that item instead of the last one opened.
			if(launchIntent != null && launchIntent.getExtras() != null && launchIntent.hasExtra("activitytolaunch")){
				String activityToLaunch = launchIntent.getExtras().getString("activitytolaunch");
				AppState.getInstance().currentCid = activityToLaunch;
				AppUtils.saveContentPosition(this, getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE), activityToLaunch, "", listPosition, null);
			}
			readCidInfoFromPreferences();
			// A cid of null means nothing was selected or preferences could not be read; the else
			// branch handles it without touching any view.
			if(cid != null){
				// The theme has to be chosen before setContentView for it to apply; type "ig"
				// items get a theme that draws no window.
				if(AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("ig")){
					setTheme(android.R.style.Theme_NoDisplay);
				}
				setContentView(R.layout.video_player_screen);
				// Four fonts are kept in locals and reused below; the two calls whose results are
				// discarded still load their asset files.
				Typeface boldCondensed = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
				Typeface.createFromAsset(getAssets(), "roboto_condensed_light.ttf");
				Typeface light = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
				Typeface.createFromAsset(getAssets(), "roboto_thin.ttf");
				Typeface regular = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
				topBarSection = (RelativeLayout) findViewById(R.id.topBarSection);
				topBar = (RelativeLayout) findViewById(R.id.topBar);
				backSection = (RelativeLayout) findViewById(R.id.backSection);
				logoImage = (ImageThumbLayout) findViewById(R.id.logo);
				youMightImage = (ImageThumbLayout) findViewById(R.id.youMightImg);
				downloadSection = (RelativeLayout) findViewById(R.id.inside_downloadSection);
				downloadImage = (ImageView) findViewById(R.id.inside_download);
				shareSection = (RelativeLayout) findViewById(R.id.share_downloadSection);
				openInWebSection = (RelativeLayout) findViewById(R.id.open_in_web_section);
				bookmarkSection = (RelativeLayout) findViewById(R.id.btn_Inside_BookmarkSection);
				bookmarkImage = (ImageView) findViewById(R.id.imgBookmark);
				likeSection = (RelativeLayout) findViewById(R.id.worth_itSection);
				likeImage = (ImageView) findViewById(R.id.imgLike);
				commentSection = (RelativeLayout) findViewById(R.id.topbarCommentSection);
				hoursAgoSection = (RelativeLayout) findViewById(R.id.hoursAgoSection);
				commentsText = (TextView) findViewById(R.id.txtComments);
				hoursAgoText = (TextView) findViewById(R.id.hoursAgo);
				progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
				downloadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
				progressPercentageText = (TextView) findViewById(R.id.txtProgressPercentage);
				topBarProgressText = (TextView) findViewById(R.id.txtTopbarProgressPercentage);
				videoLayout = (RelativeLayout) findViewById(R.id.videolayout);
				videoImageLayout = (RelativeLayout) findViewById(R.id.videoimageLayout);
				videoImage = (ImageThumbLayout) findViewById(R.id.videoimage);
				srcUrlSection = (RelativeLayout) findViewById(R.id.srcUrlSection);
				srcUrlText = (TextView) findViewById(R.id.srcUrl);
				youMightTitle = (TextView) findViewById(R.id.txtYouMightLikeTitle);
				youMightText = (TextView) findViewById(R.id.txtYouMightLikeText);
				playButtonSection = (RelativeLayout) findViewById(R.id.playButtonSection);
				playImage = (ImageView) findViewById(R.id.play);
				durationText = (TextView) findViewById(R.id.duration);
				scrollList = (MyCustomListView) findViewById(R.id.scv);
				titleText = (EditText) findViewById(R.id.title);
				descriptionText = (TextView) findViewById(R.id.description);
				descriptionWebView = (WebView) findViewById(R.id.descriptionWebview);
				tapAwareLayout = (TapAwareRelativeLayout) findViewById(R.id.tabAwareRelativeLayout);
				youMightStrip = (RelativeLayout) findViewById(R.id.youMightBackground);
				viewOnWebSection = (RelativeLayout) findViewById(R.id.viewOnWebSection);
				viewOnWebText = (TextView) findViewById(R.id.txt_view_on_web);
				descriptionEndPoint = (ImageView) findViewById(R.id.descriptionEndPoint);
				youMightCloseImage = (ImageView) findViewById(R.id.imgYouMightClose);
				bottomBarButtonSection = (RelativeLayout) findViewById(R.id.bottomBarButtonSection);
				recommendSection = (RelativeLayout) findViewById(R.id.bottomRecommendSection);
				youMightSection = (RelativeLayout) findViewById(R.id.youMightBeInterestedSection);
				recommendText = (TextView) findViewById(R.id.recommend);
				youMightTypeText = (TextView) findViewById(R.id.txtType);
				youMightMinsText = (TextView) findViewById(R.id.txtMins);
				trainingOverlay = (RelativeLayout) findViewById(R.id.overlayTrainingScreen);
				gotItButton = (RelativeLayout) findViewById(R.id.btnGotIt);
				fullScreenButton = (ImageView) findViewById(R.id.videoFullScreen);
				audioMessageText = (TextView) findViewById(R.id.txtAudiobeingPlayedInBackground);
				videoView = (CustomVideoView) findViewById(R.id.videoView);
				videoViewContainer = (RelativeLayout) findViewById(R.id.videoViewContainer);
				playPauseButton = (ImageView) findViewById(R.id.playPause);
				thumbnailProgress = (ImageView) findViewById(R.id.vsn_thumbnailprogress);
				progressDotsLayout = (RelativeLayout) findViewById(R.id.vsn_progressDots_lay);
				bufferingText = (TextView) findViewById(R.id.buffering);
				audioBufferingText = (TextView) findViewById(R.id.audioBuffering);
				topBarImage = (LinearLayout) findViewById(R.id.topbarimage);
				bottomBarImage = findViewById(R.id.bottombarimage);
				audioLayout = (RelativeLayout) findViewById(R.id.audiolayout);
				playAudioSection = (RelativeLayout) findViewById(R.id.playAudioButtonSection);
				stopAudioSection = (RelativeLayout) findViewById(R.id.stopAudioButtonSection);
				playAudioImage = (ImageView) findViewById(R.id.newPlayAudio);
				audioProgressText = (TextView) findViewById(R.id.progressText);
				audioDurationText = (TextView) findViewById(R.id.audioDuration);
				audioSeekBar = (SeekBar) findViewById(R.id.audioSeekbar);
				downloadDescriptionText = (TextView) findViewById(R.id.txtMyDownloadDescription);
				gotItText = (TextView) findViewById(R.id.txtGotIt);
				downloadDescriptionText.setTypeface(light);
				topBarProgressText.setTypeface(boldCondensed);
				gotItText.setTypeface(regular);
				// Only the height is used; the width call's result is discarded. All top-bar sizes
				// below derive from this height, so they scale with the display rather than with
				// density.
				int height = getWindowManager().getDefaultDisplay().getHeight();
				getWindowManager().getDefaultDisplay().getWidth();
				topBarHeight = (int) (0.08 * height);
				RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
				topBarParams.height = topBarHeight;
				topBar.setLayoutParams(topBarParams);
				RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
				// Both the thumbnail layout and the video container start below the top bar; the
				// landscape branch of onClick sets this margin to 0 and setFullScreenLayout puts
				// it back.
				videoLayoutParams.setMargins(0, topBarHeight, 0, 0);
				videoLayout.setLayoutParams(videoLayoutParams);
				RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoViewContainer.getLayoutParams();
				containerParams.setMargins(0, topBarHeight, 0, 0);
				videoViewContainer.setLayoutParams(containerParams);
				backSection.setBackgroundResource(R.drawable.button_pressed);
				// Top-bar buttons are made square by setting their width to the bar height, e.g.
				// 153 x 153 px on a 1920 px display.
				downloadSection.getLayoutParams().width = topBarHeight;
				downloadSection.setBackgroundResource(R.drawable.button_pressed);
				shareSection.getLayoutParams().width = topBarHeight;
				shareSection.setBackgroundResource(R.drawable.button_pressed);
				viewOnWebSection.getLayoutParams().height = topBarHeight;
				viewOnWebSection.setBackgroundResource(R.drawable.view_on_web_pressed);
				openInWebSection.getLayoutParams().width = topBarHeight;
				openInWebSection.setBackgroundResource(R.drawable.button_pressed);
				commentSection.getLayoutParams().width = topBarHeight;
				commentSection.setBackgroundResource(R.drawable.button_pressed);
				hoursAgoSection.setBackgroundResource(R.drawable.button_pressed);
				likeSection.getLayoutParams().width = topBarHeight;
				likeSection.setBackgroundResource(R.drawable.button_pressed);
				bookmarkSection.getLayoutParams().width = topBarHeight;
				bookmarkSection.setBackgroundResource(R.drawable.button_pressed);
				// The bottom bar holds two rows, so it gets twice the top bar height, while the
				// recommend and related-item rows get one each.
				bottomBarButtonSection.getLayoutParams().height = topBarHeight * 2;
				recommendSection.getLayoutParams().height = topBarHeight;
				youMightSection.getLayoutParams().height = topBarHeight;
				youMightStrip.getLayoutParams().width = topBarHeight;
				float density = getResources().getDisplayMetrics().density;
				// The size is given in raw pixels and comes from
				// AppState.getInstance().retryCount, not from the density read on the previous
				// line.
				durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().retryCount);
				titleText.setTypeface(boldCondensed);
				durationText.setTypeface(light);
				descriptionText.setTypeface(light);
				commentsText.setTypeface(light);
				hoursAgoText.setTypeface(light);
				recommendText.setTypeface(boldCondensed);
				viewOnWebText.setTypeface(light);
				srcUrlText.setTypeface(light);
				youMightText.setTypeface(boldCondensed);
				youMightTitle.setTypeface(boldCondensed);
				bufferingText.setTypeface(light);
				audioMessageText.setTypeface(light);
				youMightTypeText.setTypeface(boldCondensed);
				youMightMinsText.setTypeface(regular);
				// Every listener set to this is handled by the view-id switch in onClick; views
				// given their own listener objects below are not.
				playButtonSection.setOnClickListener(this);
				playAudioSection.setOnClickListener(this);
				stopAudioSection.setOnClickListener(this);
				backSection.setOnClickListener(this);
				downloadSection.setOnClickListener(this);
				shareSection.setOnClickListener(this);
				viewOnWebSection.setOnClickListener(this);
				bookmarkSection.setOnClickListener(this);
				likeSection.setOnClickListener(this);
				openInWebSection.setOnClickListener(this);
				commentSection.setOnClickListener(this);
				hoursAgoSection.setOnClickListener(this);
				recommendSection.setOnClickListener(this);
				youMightCloseImage.setOnClickListener(this);
				youMightSection.setOnClickListener(this);
				fullScreenButton.setOnClickListener(this);
				playPauseButton.setOnClickListener(this);
				// Touches on the scrolling list go to ControlsToggleListener, and scroll position
				// changes go to VisibilityChangeListener.
				ControlsToggleListener listTouchListener = new ControlsToggleListener(this, this);
				scrollList.setOnTouchListener(listTouchListener);
				downloadSection.setVisibility(View.VISIBLE);
				titleText.setOnClickListener(new PanelToggleClickListener(this));
				descriptionText.setOnClickListener(new PanelToggleBackClickListener(this));
				tapAwareLayout.setOnClickListener(new PanelToggleOverlayClickListener(this));
				VisibilityChangeListener visibilityChangeListener = new VisibilityChangeListener(this);
				scrollList.setScrollListener(visibilityChangeListener);
				// Loads the top-bar logo named by the app meta, with R.drawable.topbar_logo passed
				// as the fallback image.
				new ImageLoadManager(this).load(logoImage, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()),
						AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296, false,
						R.drawable.topbar_logo, false);
				// The training overlay is shown only when AppState.isLoaded is set;
				// TouchBlockListener receives touches on it and FadeInClickListener handles the
				// "got it" button.
				if(AppState.getInstance().isLoaded){
					trainingOverlay.setVisibility(View.VISIBLE);
				}
				trainingOverlay.setOnTouchListener(new TouchBlockListener(this));
				gotItButton.setOnClickListener(new FadeInClickListener(this));
				videoImageLayout.setOnClickListener(new ImageClickListener(this));
				audioLayout.setOnTouchListener(new TouchConsumeListener(this));
				fullScreenButton.setVisibility(View.VISIBLE);
				// The full-screen button is made visible and then handed to HideViewRunnable,
				// which runs on a new main-thread Handler 3000 ms later.
				new Handler().postDelayed(new HideViewRunnable(this), 3000L);
				videoView.setOnTouchListener(new ShowOnTouchListener(this));
				progressLayout.setVisibility(View.GONE);
				topBarProgressText.setVisibility(View.GONE);
				// The channel id is looked up by device id here and again on each like press;
				// bookmark and comment requests reuse the stored value.
				channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(getApplicationContext()), getApplicationContext());
				Log.d("channelId =", "==" + channelId);
				Log.d("saved cid =", "==" + cid);
				loadedDataVO = new DataVO();
				// The downloads table is checked first and the temp cache table second; a
				// downloads match sets both isCached and isDownloaded, a cache match sets only
				// isCached. Either flag only records where the item is stored; loadCachedItem does
				// the actual parsing.
				downloadsLongJson = AppDatabase.getInstance().getDownloadLongJson(cid);
				if(downloadsLongJson.getCidFromDB().equalsIgnoreCase(cid) && downloadsLongJson != null){
					Log.d("old item", "showing from downloads table");
					isCached = true;
					isDownloaded = true;
					// A row in video_downloading_table means the file was already saved or
					// requested, so the download button turns into a delete button.
					if(AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid")){
						downloadImage.setImageResource(R.drawable.delete);
					}
				}else{
					LongJsonVO vo = AppDatabase.getInstance().getTempLongJson(cid);
					if(vo.getCidFromDB().equalsIgnoreCase(cid) && vo != null){
						Log.d("old item", "showing from cached data");
						isCached = true;
					}
				}
				// The content task runs asynchronously; the views are filled only later, when
				// setValues runs through setTextStatic or loadCachedItem.
				contentTask = new CategoryContentTask(this);
				contentTask.execute(new String[0]);
				// A launch from a comment or like notification, recorded in "cidInfoPref", opens
				// the comments screen straight away with that notification type.
				if(notificationType.equalsIgnoreCase("COMMENT_KF")){
					openCommentsDialog(true, "COMMENT_KF");
				}else if(notificationType.equalsIgnoreCase("LIKE_KF")){
					openCommentsDialog(true, "LIKE_KF");
				}
			}else{
				// Tells the list screen to reload the row at listPosition before this screen
				// closes, so the user can try again.
				if(listPosition != -1){
					Bundle bundle = new Bundle();
					bundle.putInt("itemPosition", listPosition);
					AppUtils.sendLocalBroadcast("load_specific_cid", this, bundle);
				}
				Toast.makeText(this, "Oops something went wrong, please try again", Toast.LENGTH_LONG).show();
				finish();
			}
			// Runs on both paths: resetting the saved offset to 0 keeps onResume from seeking a
			// new item to the previous item's position.
			savePosition(0);
			// Binding is skipped while isUpgradeDialogShown is set; otherwise a running audio
			// service is re-attached so its controls can be shown again.
			if(!AppState.getInstance().isUpgradeDialogShown && AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())){
				bindMediaService();
			}
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Oops something went wrong, please try again", Toast.LENGTH_LONG).show();
			AppUtils.logError(9087, "Error in VideoPlayerScreen :" + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
			finish();
		}
	}

	/**
	 * Despite its name this restores the normal portrait layout; it is the same call that
	 * onBackPressed and the full-screen toggle use to leave landscape full screen.
	 */
	public static void setFullScreenStatic(VideoPlayerScreen screen){
		screen.setFullScreenLayout();
	}
	/**
	 * Locks portrait, sizes the video and its container to display width by videoHeight below the
	 * top bar, and shows the bars again. A playing video keeps its container visible; otherwise
	 * the thumbnail layout returns unless the container is still visible. Every exception is
	 * ignored.
	 */
	private void setFullScreenLayout(){
		try {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
			params.width = this.getWindowManager().getDefaultDisplay().getWidth();
			params.height = videoHeight;
			videoView.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) videoViewContainer.getLayoutParams();
			
			params.width = this.getWindowManager().getDefaultDisplay().getWidth();
			params.height = videoHeight;
			params.setMargins(0, topBarHeight, 0, 0);
			videoViewContainer.setLayoutParams(params);
			
			topBarSection.setVisibility(View.VISIBLE);
			topBarImage.setVisibility(View.VISIBLE);
			bottomBarImage.setVisibility(View.VISIBLE);

			if(videoView.isPlaying()){
				videoLayout.setVisibility(View.GONE);
				videoViewContainer.setVisibility(View.VISIBLE);
				recommendSection.setVisibility(View.VISIBLE);
			}else{
				// A paused video whose container is still visible keeps its last frame; only when
				// the container is already hidden does the thumbnail take its place.
				if(videoViewContainer.getVisibility()!=View.VISIBLE){
				videoLayout.setVisibility(View.VISIBLE);
				videoViewContainer.setVisibility(View.GONE);
				recommendSection.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e1) {
			
		}
	}
	/**
	 * All actions of this screen's own listener are dispatched here by view id; ids not listed
	 * fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
			// Reports watch time with isComplete false; closeActivity then broadcasts the list
			// refresh and, after a like change, sets the result for the caller.
			case R.id.backSection:
				finishWithWatchTime(false,true);
				closeActivity();
				break;
		
		// Acts only while AppState.isNotificationPending is set. The URL text after its last dot
		// decides the case: "…/doc.PDF" gives ".PDF", which matches case-insensitively and opens
		// through an external web viewer as text/html; any other URL opens with ACTION_VIEW. A URL
		// with no dot makes substring throw, which the outer catch swallows, so nothing opens.
		case R.id.open_in_web_section:
		case R.id.viewOnWebSection:					
			try {
				if(AppState.getInstance().isNotificationPending){
					
					if(dataVO!=null){
						if(dataVO.getContentUrl().length()>0 && !dataVO.getContentUrl().equalsIgnoreCase("")){
							if(dataVO.getContentUrl().substring(dataVO.getContentUrl().lastIndexOf("."),  ( dataVO.getContentUrl().length())).equalsIgnoreCase(".pdf")){
								Uri mUri = Uri.parse(dataVO.getContentUrl());
								try {
								    Intent intent = new Intent(Intent.ACTION_VIEW);
								    intent.setDataAndType(
								        Uri.parse("http://docs.google.com/viewer?url=" + mUri),
								        "text/html");
								    startActivity(intent);
								} catch (ActivityNotFoundException e) {
								}
							}else{
								String url = dataVO.getContentUrl();
								Intent Open=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
								startActivity(Open);						
							}
						}else{
							Toast.makeText(getApplicationContext(), "source not found", Toast.LENGTH_SHORT).show();
						}
					}				
				}
			} catch (Exception e) {
			}
						
			break;
		// Needs network access in both cases. A downloaded item shows the delete confirmation
		// message, whose reply comes back through the receiver; anything else opens the
		// quality/save dialog.
		case R.id.inside_downloadSection:
			if(AppUtils.isNetworkAllowed(this)){
				if(isDownloaded){
					AppUtils.showMessage(getApplicationContext(),this.getResources().getString(R.string.delete_title),this.getResources().getString(R.string.delete_message), 177, 0, false);
				}else{
					try {
						showDownloadDialog();
					} catch (Exception e) {		
						Toast.makeText(this, "error while saving", 10).show();
					} 
				}
			}else{
				Toast.makeText(this, "Sorry you are not connected to internet", 5).show();
			}
			break;	
		case R.id.topbarCommentSection:
		case R.id.hoursAgoSection:
			openCommentsDialog(false,"");
			break;
		// The icon, the in-memory flag and the local table are updated before the server call, so
		// the UI changes even if the request fails. The request is
		// {"type":"setBookmark","data":{channel_id, uid, cid, bookmark_status}}, with status "0"
		// on removal and "1" on add, sent to Community.aspx.
		case R.id.btn_Inside_BookmarkSection:
			if(dataVO.isBookMarked()){
				bookmarkImage.setImageResource(R.drawable.list_bookmark);				
				dataVO.setBookMarked(false);
				AppDatabase.getInstance().saveBookmarkMarked(dataVO.getCid(), 0);
				String bookmarkRequestJson = "";	
				try{
					JSONObject bookmarkJson=new JSONObject();
					bookmarkJson.put("type", "setBookmark");	
					
					JSONObject dataJson=new JSONObject();
					dataJson.put("channel_id", channelId);
					dataJson.put("uid",uid );
					dataJson.put("cid", cid);
					dataJson.put("bookmark_status","0");
					
					bookmarkJson.put("data", dataJson);
					bookmarkRequestJson = bookmarkJson.toString();
					Log.d("request json" , "==" + bookmarkRequestJson);
				}catch(Exception e){					
				}				
				AppUtils.runContentRequestTask(dataVO, this, bookmarkRequestJson, "Community.aspx", -1);
			}else{
				bookmarkImage.setImageResource(R.drawable.bookmark_filled_blue);
				dataVO.setBookMarked(true);
				AppDatabase.getInstance().saveBookmarkMarked(dataVO.getCid(), 1);
				String bookmarkRequestJson = "";	
				try{
					JSONObject bookmarkJson=new JSONObject();
					bookmarkJson.put("type", "setBookmark");	
					
					JSONObject dataJson=new JSONObject();
					dataJson.put("channel_id", channelId);
					dataJson.put("uid",uid );
					dataJson.put("cid", cid);
					dataJson.put("bookmark_status","1");
					
					bookmarkJson.put("data", dataJson);
					bookmarkRequestJson = bookmarkJson.toString();
					Log.d("request json" , "==" + bookmarkRequestJson);
				}catch(Exception e){					
				}				
				AppUtils.runContentRequestTask(dataVO, this, bookmarkRequestJson, "Community.aspx", -1);				
			}
			break;
		// The direction comes from the local favourites table, not from dataVO.isFav(). likeChange
		// records it so closeActivity reports the new count, and the setLike request sends "0" on
		// unlike and "1" on like.
		case R.id.worth_itSection:			
			channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(getApplicationContext()), getApplicationContext());	
			Log.d("is fav==", "==" + dataVO.isFav());
			if(AppDatabase.getInstance().isFavourite(cid)){
				likeImage.setImageResource(R.drawable.detail_likes);
				dataVO.setFav(false);					
				likeChange="decremented";
				AppDatabase.getInstance().saveBookmarkFav(dataVO.getCid(),0,(int)dataVO.getLikes());
				AppUtils.runRequestTask(this, dataVO.getCid(), uid, channelId,"0", "setLike");
			}else{
				likeImage.setImageResource(R.drawable.like_filled_red);
				dataVO.setFav(true);
				likeChange="incremented";
				AppDatabase.getInstance().saveBookmarkFav(dataVO.getCid(), 1,(int)dataVO.getLikes());
				AppUtils.runRequestTask(this, dataVO.getCid(), uid, channelId, "1","setLike");
			}					
			break;
		// Opening the recipient list also releases the video view and drops the media controller,
		// so returning shows the thumbnail rather than a stale player.
		case R.id.bottomRecommendSection:
			if(AppUtils.isNetworkAllowed(this)){
				if(dataVO.isCan_recommend()){
					Intent intent=new Intent(this,UserListActivity.class);
					intent.putExtra("ContentId",dataVO.getCid());	
					startActivity(intent);
					videoView.release();
					mediaController=null;
					videoLayout.setVisibility(View.VISIBLE);
					videoViewContainer.setVisibility(View.GONE);
				}else{
					Toast.makeText(this,getResources().getString(R.string.content_not_recommendable),Toast.LENGTH_SHORT).show();
				}
			}else{
				AppUtils.showMessage(this,getResources().getString(R.string.systemmessage),getResources().getString(R.string.no_connectivity), 11, 0, false);
			}
			break;
		// Clearing chooserShown makes a press on the play button always offer the audio/video
		// chooser again, even while the audio service is running.
		case R.id.playButtonSection:
			chooserShown = false;
			playVideo();
			break;	
		case R.id.stopAudioButtonSection:			
			stopAudio();
			break;
		case R.id.playAudioButtonSection: 
			playAudio();	
			break;
		// A video whose height equals the display height is treated as already full screen and
		// restored. Otherwise the screen switches to landscape, video and container take the whole
		// display with no top margin, and the bars and recommend row are hidden.
		case R.id.videoFullScreen:
			
			if(videoView.getLayoutParams().height==this.getWindowManager().getDefaultDisplay().getHeight()){
				setFullScreenLayout();
			}else{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
				params.width = this.getWindowManager().getDefaultDisplay().getWidth();
				params.height = this.getWindowManager().getDefaultDisplay().getHeight();	
				videoView.setLayoutParams(params);
				params = (RelativeLayout.LayoutParams) videoViewContainer.getLayoutParams();
				params.width = this.getWindowManager().getDefaultDisplay().getWidth();
				params.height = this.getWindowManager().getDefaultDisplay().getHeight();
				params.setMargins(0, 0, 0, 0);
				videoViewContainer.setLayoutParams(params);
				topBarSection.setVisibility(View.GONE);
				topBarImage.setVisibility(View.GONE);
				bottomBarImage.setVisibility(View.GONE);
				recommendSection.setVisibility(View.GONE);
				if(videoView.isPlaying()){
					videoLayout.setVisibility(View.GONE);
					videoViewContainer.setVisibility(View.VISIBLE);
				}
			}
			break;			
		// "" and "NA" are both treated as no URL; the shared text is the title, a blank line, then
		// the URL.
		case R.id.share_downloadSection:
			if(!dataVO.getContentUrl().equals("") && !dataVO.getContentUrl().equalsIgnoreCase("NA")){
				try{
					this.startActivity(AppUtils.createShareChooser(this, this.getPackageName(), dataVO.getTitle()+"\n\n"+dataVO.getContentUrl()));
				}catch(Exception e){
					Toast.makeText(this, "Oops something went wrong, try again", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "sorry no content direct link found", Toast.LENGTH_LONG).show();
			}
			break;
		// Makes the related item current in AppState and "cidInfoPref" before opening it. Whether
		// it already has a row in the local data table decides the last argument of openContent.
		// This screen finishes only when it is still the top activity, so a screen that
		// openContent replaced is not finished twice.
		case R.id.youMightBeInterestedSection:
			try {				
				AppState.getInstance().currentCid = relatedCid;
				AppState.getInstance().currentDataVO = relatedDataVO;
				AppUtils.saveContentPosition(this, this.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE), relatedCid, "", relatedPosition, AppState.getInstance().dataVOList);
				if(AppDatabase.getInstance().hasRecord(relatedCid, "data", "_cid")){
					AppUtils.openContent(relatedDataVO, relatedPosition, this, false);
				}else{									
					Log.d("opening content of ", "else statement");
					AppUtils.openContent(relatedDataVO, relatedPosition, this, true);
				}
				if(AppUtils.getTopClassName(this).equals(this.getClass().getName())){
					finish();
				}			
			} catch (Exception e) {
				AppUtils.logError(9087, "Error in youMightBeInterestedSection click VideoScreenActivity_New :" + e.toString(),AppState.getInstance().getDeviceId(this), this, e);
			}			
			break;
		// Both survey and quiz types go through openQuizPages; other types do nothing.
		case R.id.startSurveySection:
			openQuizPages();
			break;
		// Hiding the strip also clears showRelated, so the related row is not shown again for this
		// item.
		case R.id.imgYouMightClose:
			youMightSection.setVisibility(View.GONE);
			showRelated = false;
			break;
		default:
			break;
	}
	}
	/**
	 * Stamps the download date, stores the item in the downloads table and, when no downloading
	 * row exists yet, creates one. Types audio, v and pdf with a real URL get percentage "-1" and
	 * status "true" with that URL. Any other type except audio and v is recorded as already
	 * complete ("100", "false"); for example a pdf whose URL is "NA" gets 100, while an audio item
	 * with no URL gets no row.
	 */
	public static void saveDownloadState(final VideoPlayerScreen screen,long inboxFlag,long downloadsFlag){
		
		screen.dataVO.setContent_downloaddate(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		AppDatabase.getInstance().saveToDownloads(AppState.getInstance().currentCid, screen.dataVO,inboxFlag,downloadsFlag);
		if(!AppDatabase.getInstance().hasRecord(screen.cid, "video_downloading_table", "_videocid")){
			if(!screen.dataVO.getContentUrl().equals("") && !screen.dataVO.getContentUrl().equalsIgnoreCase("NA") && (screen.dataVO.getType().equalsIgnoreCase("audio")||screen.dataVO.getType().equalsIgnoreCase("v")||screen.dataVO.getType().equalsIgnoreCase("pdf"))){
				AppDatabase.getInstance().saveVideoDownloading(screen.dataVO.getCid(), "-1", "true",screen.dataVO.getContentUrl());
			}else{
				if(!screen.dataVO.getType().equalsIgnoreCase("audio")&&!screen.dataVO.getType().equalsIgnoreCase("v")){
					
					AppDatabase.getInstance().saveVideoDownloading(screen.dataVO.getCid(), "100", "false","");
				}
			}
			AppDatabase.getInstance().saveData(screen.dataVO);					
		}
	}
	/**
	 * The state is set to "switchedFromDownloads" just before the test, so isDownloaded always
	 * ends up true here. Types v and audio get no "saved" message, since their files are still
	 * downloading.
	 */
	public static void markSavedFromDownloads(VideoPlayerScreen screen){
		screen.downloadImage.setImageResource(R.drawable.delete);
		screen.downloadSwitchState="switchedFromDownloads";
		if(!screen.dataVO.getType().equals("v") &&!screen.dataVO.getType().equals("audio")){
			AppUtils.showMessage(screen.getApplicationContext(), screen.getResources().getString(R.string.saved_title),screen.getResources().getString(R.string.saved_message), 11, 0, false);
		}
		if(screen.downloadSwitchState.equalsIgnoreCase("switchedFromDelete")){
			screen.isDownloaded = false;
		}else {
			screen.isDownloaded = true;
		}							
	}
	/**
	 * Runs only when the download status is not true and the item is type "v", or audio that is
	 * not yet at 100%. Play is disabled in that case even if no dialog follows. The dialog is
	 * built only when nothing was downloaded yet (percentage at or below 0) and the item is not in
	 * saveToDownloads. Exceptions while building it are swallowed.
	 */
	private void showDownloadDialog(){
		if(!(AppDatabase.getInstance().isDownloadStatusTrue(cid)) && (dataVO.getType().equalsIgnoreCase("v")
				||(dataVO.getType().equalsIgnoreCase("audio") && AppDatabase.getInstance().getVideoPercentage(cid)!=100))){
			String notificationMessage =  getResources().getString(R.string.notification_message_content);	
			setPlayEnabled(false);
			try{
			if(AppDatabase.getInstance().getVideoPercentage(dataVO.getCid())<=0 && !(AppDatabase.getInstance().hasRecord(dataVO.getCid(), "saveToDownloads", "_cid"))){

				downloadDialog = new Dialog(this, android.R.style.Theme_Dialog);		        
				downloadDialog.setCancelable(false);
				downloadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);		        
				downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The picker's views are filled in from here rather than by the picker itself, so
				// every field it reads later must be set before show().
				VideoQualityPicker picker = new VideoQualityPicker(this, downloadDialog, notificationMessage, dataVO);
				picker.rootLayout = (RelativeLayout) ((LayoutInflater) picker.playerScreen.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.videofilter, null);
				picker.qualityList = (ListView) picker.rootLayout.findViewById(R.id.listView);
				// The quality list appears only when a low-quality URL exists; without it the list
				// is hidden and the message line explains the source instead.
				if(picker.data != null && !picker.data.getLow_url().equals("")){
					picker.qualityList.setAdapter(new OptionListAdapter(picker, picker.playerScreen));
				}else{
					picker.qualityList.setVisibility(View.GONE);
				}
				picker.typeButton = (Button) picker.rootLayout.findViewById(R.id.type);
				picker.categoryButton = (Button) picker.rootLayout.findViewById(R.id.category);
				picker.messageText = (TextView) picker.rootLayout.findViewById(R.id.message);
				picker.titleText = (TextView) picker.rootLayout.findViewById(R.id.title);
				// A type "v" item that shows the quality list needs no message, so the text is
				// cleared and hidden.
				if(picker.data.getType().equalsIgnoreCase("v") && picker.qualityList.getVisibility() == View.VISIBLE){
					picker.messageText.setText("");
					picker.messageText.setVisibility(View.GONE);
				}else{
					picker.messageText.setText(picker.sourceTag);
				}
				picker.screenHeight = picker.playerScreen.getWindowManager().getDefaultDisplay().getHeight();
				picker.screenWidth = picker.playerScreen.getWindowManager().getDefaultDisplay().getWidth();
				picker.commentsLayout = (RelativeLayout) picker.rootLayout.findViewById(R.id.commentsLayout);
				picker.topBar = (RelativeLayout) picker.rootLayout.findViewById(R.id.topBar);
				picker.likeSection = (RelativeLayout) picker.rootLayout.findViewById(R.id.likeSection);
				picker.closeSection = (RelativeLayout) picker.rootLayout.findViewById(R.id.closeSection);
				// The dialog's bar and buttons use the same eight-percent-of-height rule as the
				// activity's top bar, so both line up on one display.
				picker.likeSection.getLayoutParams().width = (int) (picker.screenHeight * 0.08);
				picker.topBar.getLayoutParams().height = (int) (picker.screenHeight * 0.08);
				picker.closeSection.getLayoutParams().width = (int) (picker.screenHeight * 0.08);
				((LinearLayout) picker.rootLayout.findViewById(R.id.twobtnlayout)).getLayoutParams().height = (int) (picker.screenHeight * 0.08);
				picker.closeSection.setBackgroundResource(R.drawable.button_pressed);
				picker.typeButton.setTypeface(picker.regularTypeface);
				picker.messageText.setTypeface(picker.regularTypeface);
				picker.titleText.setTypeface(picker.lightTypeface);
				picker.categoryButton.setTypeface(picker.regularTypeface);
				picker.closeSection.setOnClickListener(picker);
				downloadDialog.setContentView(picker.rootLayout);
				downloadDialog.show();

				// Set after show(); onDismiss clears downloadDialog so the next press builds a new
				// dialog instead of reusing a dismissed one.
				downloadDialog.setOnDismissListener(this);
				picker.typeButton.setOnClickListener(new SaveToDbClickListener(this));
				picker.categoryButton.setOnClickListener(new DismissAndShowClickListener(this));
			}
			}catch(Exception e){
				
			}			
		}
	}
	public static void playAudioStatic(VideoPlayerScreen screen){
		screen.playAudio();
	}
	/**
	 * While the service runs with a source already set, a press just toggles play and pause.
	 * Otherwise a running service holding a different cid is stopped, unbound and shut down first.
	 * The file is then looked for on external storage, then in app files, and finally streamed
	 * from AppState's current item or from dataVO. "", "NA" and "null" all count as no URL. All
	 * exceptions are swallowed.
	 */
	private void playAudio(){
		try{
			if(audioPath!=null && AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())){				
					toggleAudioPlayback();				
			} else {
				if(AppUtils.isServiceRunning(this, MediaPlayerService.class.getName()) && mediaPlayerService!=null
						&& !mediaPlayerService.getContentId().equalsIgnoreCase(cid)) {
					if(mediaPlayerService.isPlaying()){
						stopAudio();			
					}
					if (serviceBound){
						unbindService(serviceConnection);
						serviceBound = false;
					}
					stopMediaService();
				}
				if(AppUtils.isExternalStorageMounted()){
					// For cid "123" the path is AppConstants.externalStorageDir +
					// "/QuaraLin/Audios/123.mp3"; the internal fallback uses getFilesDir() with
					// the same suffix.
					String videoPath = AppConstants.externalStorageDir + "/QuaraLin/Audios/" + cid + ".mp3";
					File file = new File(videoPath);
					if(file.exists()){
						playAudioPath(file.getAbsolutePath());
						// Playing a local copy also sends a VideoAccessed.aspx request that pairs
						// uid and cid, the same report playVideo sends.
						String accessRequestJson = ContentParser.buildJsonPair(uid, cid,"uid","cid").toString();
						contentParser.runContentDownload(this, accessRequestJson, "VideoAccessed.aspx", true, 276);
					}else{
						String videoPathAlt = getFilesDir() + "/QuaraLin/Audios/" + cid + ".mp3";
						File file2 = new File(videoPathAlt);
						if(file2.exists()){
							playAudioPath(file2.getAbsolutePath());
							String accessRequestJson = ContentParser.buildJsonPair(uid, cid,"uid","cid").toString();
							contentParser.runContentDownload(this, accessRequestJson, "VideoAccessed.aspx", true, 276);
						}else{												
							// The database claimed a local file that is gone, so the downloading
							// row is removed before falling back to streaming; the next download
							// press then starts fresh.
							AppDatabase.getInstance().deleteRecordAndVideo(cid, "video_downloading_table", "_videocid");
							try{
								if(!AppState.getInstance().currentDataVO.getAudioUrl().equals("") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("NA") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("null")){
									playAudioPath(AppState.getInstance().currentDataVO.getAudioUrl());
								} else{
									if(!dataVO.getAudioUrl().equals("") && !dataVO.getAudioUrl().equalsIgnoreCase("NA") && !dataVO.getAudioUrl().equalsIgnoreCase("null")){
										playAudioPath(dataVO.getAudioUrl());
									} else{
										if("".equals("")){
											audioLayout.setVisibility(View.GONE);
											playButtonSection.setVisibility(View.VISIBLE);
											AppState.getInstance().isUpgradeDialogShown = false;
											Toast.makeText(this, getResources().getString(R.string.audio_not_available), Toast.LENGTH_LONG).show();
										}
									}
								}
								AppUtils.logError(175,"URL " + videoPathAlt + " Error:" + videoPathAlt,AppState.getInstance().getDeviceId(this), this,null);
							}catch(Exception e){
								e.printStackTrace();
							}							
						}
					}	
				}else{
					// Without mounted storage the code still tries to stream, and also shows the
					// storage-removed message with code 175.
					if(!AppState.getInstance().currentDataVO.getAudioUrl().equals("") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("NA") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("null")){
						playAudioPath(AppState.getInstance().currentDataVO.getAudioUrl());
					} else {
						if(!dataVO.getAudioUrl().equals("") && !dataVO.getAudioUrl().equalsIgnoreCase("NA") && !dataVO.getAudioUrl().equalsIgnoreCase("null")){
							playAudioPath(dataVO.getAudioUrl());
						}else{
							if("".equals("")){
								Toast.makeText(this, getResources().getString(R.string.audio_not_available), Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					AppUtils.showMessage(this,getResources().getString(R.string.video_playing_error),getResources().getString(R.string.sdcard_removed), 175, 0, false);
				}	
			}
		}catch(Exception e){
			
		}		
		
	}
	public static void playVideoStatic(VideoPlayerScreen screen){
		screen.playVideo();
	}
	/**
	 * A complete download (percentage 100) stops any audio and opens the local MP4, first from
	 * external storage and then from app files. If neither file exists, the downloading row is
	 * removed and a "deleted" message is shown. Anything short of 100 goes to the chooser, unless
	 * the service is already running and the chooser was shown, in which case the service is bound
	 * again.
	 */
	private void playVideo(){
		if(AppDatabase.getInstance().getVideoPercentage(cid)==100){
			stopAudio();	
			if(AppUtils.isExternalStorageMounted()){
				String videoPath = AppConstants.externalStorageDir + "/QuaraLin/Videos/" + cid + ".mp4";
				File file = new File(videoPath);
				if(file.exists()){
					
					openVideoPlayer(file.getAbsolutePath());
					String accessRequestJson = ContentParser.buildJsonPair(uid, cid,"uid","cid").toString();
					contentParser.runContentDownload(this, accessRequestJson, "VideoAccessed.aspx", true, 276);
				}else{
					String videoPathAlt = getFilesDir() + "/QuaraLin/Videos/" + cid + ".mp4";
					File file2 = new File(videoPathAlt);
					if(file2.exists()){
						openVideoPlayer(file2.getAbsolutePath());
						String accessRequestJson = ContentParser.buildJsonPair(uid, cid,"uid","cid").toString();
						contentParser.runContentDownload(this, accessRequestJson, "VideoAccessed.aspx", true, 276);
					}else{
						AppDatabase.getInstance().deleteRecordAndVideo(cid, "video_downloading_table", "_videocid");
						playImage.setBackgroundResource(R.drawable.inside_play);
						try{
							AppUtils.showMessage(this,getResources().getString(R.string.video_playing_error),getResources().getString(R.string.content_deleted_by_user), 175, 0, false);
							AppUtils.logError(175,"URL " + videoPathAlt + " Error:" + videoPathAlt,AppState.getInstance().getDeviceId(this), this,null);
						}catch(Exception e){
							e.printStackTrace();
						}						
					}
				}	
			}else{
				
				AppUtils.showMessage(this,getResources().getString(R.string.video_playing_error),getResources().getString(R.string.sdcard_removed), 175, 0, false);
			}

		}else{				
			if(AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())){
				if(!chooserShown){					
					showAudioVideoChooser();
					chooserShown = true;
				}else{
					bindMediaService();
				}	
			} else {
				showAudioVideoChooser();
			}
		}
	}

	/**
	 * Re-reads the cid because another screen may have changed "cidInfoPref" while this one was
	 * paused. The receiver is unregistered before being registered so repeated resumes never add
	 * it twice. Download progress is then rebuilt from the database, and a visible video container
	 * restarts at the saved offset.
	 */
	@Override
	protected void onResume() {
		readCidInfoFromPreferences();
		AppConstants.currentPath = cid;
		final IntentFilter filter = new IntentFilter();
		// Priority 1 and the listed actions cover download events, like and bookmark results, save
		// and delete results, audio play and stop, and the app-wide close request.
		filter.setPriority(1);
		filter.addAction("Start_Download");
		filter.addAction("Stop_Download");		
		filter.addAction("action_update_likes_views_on_list");
		filter.addAction("action_progress_update");
		filter.addAction("action.PLAY");
		filter.addAction("action.STOP");
		filter.addAction("action_delete_content");
		filter.addAction("action_no_delete_content");
		filter.addAction("Update_DownloadMAnager");
		filter.addAction("Refresh_Update_Also_Seen_Count");
		filter.addAction("finish_all_activities_close_app");	
		filter.addAction("action_bookmark_successful");
		filter.addAction("action_bookmark_unsuccessful");		
		filter.addAction("action_save_successfull");
		filter.addAction("action_save_unsuccessfull");
		filter.addAction("action_Delete_successfull");
		filter.addAction("action_Delete_unsuccessfull");
		AppUtils.unregisterLocalReceiver(this, receiver);
		AppUtils.registerLocalReceiver(this, filter, receiver);
		AppUtils.startSessionTimer();
		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);

	super.onResume();
	if(dataVO!=null){
		try {
			int percentage=AppDatabase.getInstance().getVideoPercentage(cid);
			// For an unfinished download, an active entry in the download registry shows live
			// progress; a download whose status is true but has no active entry shows as waiting;
			// no network or a stopped status shows as paused. Percentages 0 and -1 then hide the
			// bar and show the download icon again.
			if(AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid") && percentage!=100){
				if(AppUtils.isNetworkAllowed(this) && AppDatabase.getInstance().isDownloadStatusTrue(cid)){
					if(AppState.getInstance().downloadRegistry.getDownloads().containsKey(cid)){
						onDownloadStarted();
					}else{
							updateDownloadStatus(false);
					}
				}else{
					updateDownloadStatus(true);
				}
				if(progressLayout!=null && percentage==0 || percentage==-1){progressLayout.setVisibility(View.GONE);topBarProgressText.setVisibility(View.GONE);downloadImage.setVisibility(View.VISIBLE);}
			}else{ if(progressLayout!=null){progressLayout.setVisibility(View.GONE);topBarProgressText.setVisibility(View.GONE);downloadImage.setVisibility(View.VISIBLE);}}
		   } catch (Exception e) {	}
		}
	// Only a video that was on screen is resumed: "Please wait..." is shown, playback starts, and
	// the view and the seek bar jump to the offset saved in onPause.
	if(videoViewContainer.getVisibility()==View.VISIBLE  && videoView != null){
		 int currentPosition  = PreferenceManager.getDefaultSharedPreferences(this).getInt(positionKey,0);
		  
		   try {
	    	   bufferingText.setText("Please wait...");
	    	   bufferingText.setVisibility(View.VISIBLE);	    	   
	    	   videoView.start();
	    	   videoView.seekTo(currentPosition);
	    	   audioSeekBar.setProgress(currentPosition);
	    	   
			} catch (Exception e) {
				e.printStackTrace();
			}	   
		 }
	}

	@Override	
	public void onPause() {
		// The offset is saved only while the video view is visible, so a screen showing just the
		// thumbnail keeps the 0 stored in onCreate.
		if(videoView.getVisibility() == View.VISIBLE){
			videoPosition = videoView.getCurrentPosition();
			if(videoView.isPlaying()){
				videoView.pause();
			}
			savePosition(videoPosition);
		}
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}
	
	
	/**
	 * Reads the stored percentage and caches it in downloadProgress as a side effect, so callers
	 * and later checks see the same value.
	 */
	private int getDownloadProgress(){
		downloadProgress = AppDatabase.getInstance().getVideoPercentage(cid);
		return downloadProgress;
	}
	public static void setDownloadProgressStatic(VideoPlayerScreen screen,int progress){
		screen.setDownloadProgress(progress);
	}
	/**
	 * Shows the live progress with no secondary bar. -1 updates the bar but leaves the percentage
	 * texts unchanged, and 100 hands over to onDownloadComplete, which re-reads the database.
	 */
	private void setDownloadProgress(int progress){
		downloadProgress = progress;
		downloadProgressBar.setProgress(progress);
		downloadProgressBar.setSecondaryProgress(0);
		if(progress != -1){
			progressPercentageText.setText(progress + "%");
			topBarProgressText.setText(progress + "%");
		}
		if(progress == 100){
			onDownloadComplete();
		}
	}
	/**
	 * Shows the progress area in place of the download icon. A paused download shows the stored
	 * percentage as the secondary bar, with the primary bar one less when the status is stopped,
	 * or 0 otherwise. For 40%, stopped gives "40% paused", active in the registry gives "40%", and
	 * anything else gives "40% queued". At -1 the text reads queued when three or more downloads
	 * are in progress, else initializing. Exceptions are swallowed.
	 */
	public final void updateDownloadStatus(boolean is_paused){
		try {
		   boolean statusStopped = false;
		   if(!AppDatabase.getInstance().isDownloadStatusTrue(cid)){
			   statusStopped = true;
		   }
		   progressLayout.setVisibility(View.VISIBLE);
			topBarProgressText.setVisibility(View.VISIBLE);
			downloadImage.setVisibility(View.GONE);
			downloadProgressBar.setVisibility(View.VISIBLE);
			downloadProgressBar.setMax(100);			
			downloadProgress = getDownloadProgress();
			if(is_paused){
				downloadProgressBar.setSecondaryProgress(downloadProgress);
				if(statusStopped){downloadProgressBar.setProgress(downloadProgress - 1); }else{downloadProgressBar.setProgress(0);}
			}else{
				downloadProgressBar.setProgress(downloadProgress);
				downloadProgressBar.setSecondaryProgress(0);
			}			
			if(downloadProgress != -1){	
				if(statusStopped){
					progressPercentageText.setText(downloadProgress + "% paused");	
					topBarProgressText.setText(downloadProgress + "%");
				}else if(AppState.getInstance().downloadRegistry.getDownloads().containsKey(cid)){
					progressPercentageText.setText(downloadProgress + "%");					
					topBarProgressText.setText(downloadProgress + "%");
				}else{
					progressPercentageText.setText(downloadProgress + "% " + this.getResources().getString(R.string.queued));		
				}			
			}else{
				if(countQueuedDownloads() >= 3){
					progressPercentageText.setText(this.getResources().getString(R.string.queued));
				}else{
					progressPercentageText.setText(this.getResources().getString(R.string.initializing_download));	
				}
			}			
		} catch (Exception e) {
			
		}	
		
	}	
	/**
	 * Counts downloading rows whose stored percentage is from 0 to 99; rows at -1 (not started) or
	 * 100 (done) are skipped. For percentages -1, 0, 55 and 100 the count is 2.
	 */
	private static int countQueuedDownloads(){
		ArrayList<String> downloadingVideoIds = AppDatabase.getInstance().getDownloadingVideoIds();
		int queuedCount = 0;
		for(int i = 0; i < downloadingVideoIds.size(); i++){
			String downloadCid = downloadingVideoIds.get(i);
			int percentage = AppDatabase.getInstance().getVideoPercentage(downloadCid);
			if(percentage >= 0 && percentage < 100){
				queuedCount++;
			}
		}
		return queuedCount;
	}
	/**
	 * Removes the item from the downloads and data tables and tells the download manager which cid
	 * went. The state is set to "switchedFromDelete" just before the test, so isDownloaded always
	 * becomes false. For types v and audio the media files are deleted too and the progress area
	 * gives way to the download icon.
	 */
	public static void deleteContent(VideoPlayerScreen screen, String cidToDelete){
		AppDatabase.getInstance().deleteFromDownloads(cidToDelete);
		AppDatabase.getInstance().deleteRecordAndVideo(cidToDelete, "data", "_cid");
		Bundle bundle = new Bundle();
		bundle.putString("cidToDelete", cidToDelete);
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager_after_delete_content", screen, bundle);
		screen.handler.post(new ShowDownloadIconRunnable2(screen));
		screen.downloadSwitchState = "switchedFromDelete";
		if(screen.downloadSwitchState.equalsIgnoreCase("switchedFromDelete")){
			screen.isDownloaded = false;
		}else{
			screen.isDownloaded = true;
		}
		if(screen.dataVO.getType().equalsIgnoreCase("v") || screen.dataVO.getType().equalsIgnoreCase("audio")){
			SharedPreferences pref = screen.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			new DownloadManagerScreen(screen, pref).deleteDownloadFiles(screen.dataVO, true);
			screen.progressLayout.setVisibility(View.GONE);
			screen.topBarProgressText.setVisibility(View.GONE);
			screen.downloadImage.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Back first leaves landscape full screen (a video height equal to the display height); only
	 * from the normal layout does it report watch time and close, the same way the back button
	 * does.
	 */
	@Override
	public void onBackPressed() {
		if(videoView!=null && videoView.getLayoutParams().height == this.getWindowManager().getDefaultDisplay().getHeight()){
			setFullScreenLayout();
		}else{
			finishWithWatchTime(false,true);
			closeActivity();
		}
	}	
	/**
	 * Swaps the bottom bar between INVISIBLE and VISIBLE with a shrink or grow animation. GONE
	 * counts as not invisible, so a GONE bar becomes INVISIBLE on the first call.
	 */
	public static void toggleBottomBar(final VideoPlayerScreen screen){
		if (screen.bottomBarButtonSection.getVisibility() != View.INVISIBLE) {			
			screen.bottomBarButtonSection.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(screen,R.anim.shrink_to_bottom);
			screen.bottomBarButtonSection.setAnimation(animation);
						
		} else if (screen.bottomBarButtonSection.getVisibility() != View.VISIBLE) {			
			Animation animation = AnimationUtils.loadAnimation(screen,R.anim.grow_from_bottom);
			screen.bottomBarButtonSection.setAnimation(animation);
			screen.bottomBarButtonSection.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * Defaults when a key is missing: cid null, position -1, uid looked up from the database by
	 * device id, search true, cascade quiz false, notification type "". The cid, even null, is
	 * also made AppState's current cid. Any exception is logged with code 9087 and leaves earlier
	 * fields as they were.
	 */
	private void readCidInfoFromPreferences(){
		try{
			SharedPreferences pref = this.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			cid = pref.getString("cid", null);
			listPosition = pref.getInt("position", -1);		
			uid = pref.getString("uid",AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this)));			
			fromSearch = pref.getBoolean("search", true);	
			isCascadeQuiz = pref.getBoolean("isCascadeQuiz", false);				
			notificationType =  pref.getString("notificationType", "");
			AppState.getInstance().currentCid = cid;
		}catch(Exception e){
				AppUtils.logError(9087,"Error in getCidInfoFromPreferences() VideoPlayerScreen :"
		                 + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}
	}
	public static ServiceConnection getServiceConnection(VideoPlayerScreen screen){
		return screen.serviceConnection;
	}
		
	public static void bindServiceStatic(VideoPlayerScreen screen){
		screen.bindMediaService();
	}
	/**
	 * BIND_AUTO_CREATE creates the service if it is not running; the connection object receives
	 * the service instance and bound state through the static setters above.
	 */
	private void bindMediaService(){	
		Intent serviceIntent = new Intent(this, MediaPlayerService.class);		
	    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);		
	}
	private void stopMediaService(){
		Intent serviceIntent = new Intent(this,MediaPlayerService.class); 
		stopService(serviceIntent);		
	}
	/**
	 * Clears the reference so showDownloadDialog builds a fresh dialog the next time it is needed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		downloadDialog = null;
	}
	/**
	 * Creates the downloading row with "-1", status "true" and the chosen URL if none exists, then
	 * asks DownloadManager2 to download, passing the stored percentage so a partial download can
	 * continue, and finally shows the queued/initializing state. Without network only the
	 * connectivity message is shown.
	 */
	public final void saveAndDownload(String _url){
		if(AppUtils.isNetworkAllowed(this)){
			if(!AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid")){
				AppDatabase.getInstance().saveVideoDownloading(cid, "-1", "true",_url);
			}
			if(AppUtils.isNetworkAllowed(this)){
				DownloadManager2 downloadManager = new DownloadManager2(this);
				downloadManager.requestDownload(this, cid, AppDatabase.getInstance().getVideoPercentage(cid), _url,dataVO);
			}
			updateDownloadStatus(false);			
		}else{
			AppUtils.showMessage(this,getResources().getString(R.string.systemmessage),getResources().getString(R.string.no_connectivity), 11, 0, false);		
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * Shows the running-download layout first, then the latest stored percentage, which may end in
	 * onDownloadComplete when it is already 100.
	 */
	public final void onDownloadStarted() {
		updateDownloadStatus(false);
		setDownloadProgress(getDownloadProgress());
	}
	/**
	 * Re-reads the percentage instead of trusting the callback. Values 0 to 99 show as a secondary
	 * bar, much like a paused download; 100, and -1 as well, hide the progress area and restore
	 * the download icon.
	 */
	public final void onDownloadComplete(){
		downloadProgress = AppDatabase.getInstance().getVideoPercentage(cid);
		if(downloadProgress >= 0 && downloadProgress < 100){
			downloadProgressBar.setProgress(0);
			downloadProgressBar.setSecondaryProgress(downloadProgress);
		}else{
			progressLayout.setVisibility(View.GONE);topBarProgressText.setVisibility(View.GONE);downloadImage.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns null when the text is not valid JSON; parseDataVO accepts null and gives back an
	 * empty DataVO.
	 */
	public static JSONObject parseJson(String _json){
		JSONObject json = null;
		try {
			json = new JSONObject(_json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Builds {"type":"longContentJson","data":{"uid","channel_id","cid"}}; a put that throws
	 * leaves whatever was added before it.
	 */
	public static JSONObject buildAccessJson(String channelId,String cid,String uid){
		JSONObject json = null;
		JSONObject dataJson = new JSONObject();
		json = new JSONObject();		
		try {
			dataJson.put("uid",uid);
			dataJson.put("channel_id",channelId);
			dataJson.put("cid",cid);
			json.put("type","longContentJson");
			json.put("data", dataJson);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}		
		return json;
	}
	
	/**
	 * With null input the result is a new empty DataVO, so callers never get null; otherwise the
	 * item is parsed with the cid taken from the JSON itself.
	 */
	public final DataVO parseDataVO(JSONObject json){
		DataVO temp = new DataVO();
		
		if(json!=null){
			String contentId=json.optString("cid");
			temp = this.contentParser.parseContentVO(AppState.getInstance().contentVO.getMap(),json,contentId,false,"","");			
		}		
		return temp;
	}
	/**
	 * The switch is on resultCode, not requestCode. 5 finishes, 11 from the comments screen
	 * (request 20) updates the comment count on the UI thread, 15 reopens the download dialog, 16
	 * opens the quiz, and 200 closes the screen with the list broadcast. The likes count in the
	 * returned extras is read but not used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 5:
			finish();
			break;
		case 11: 
			if (requestCode == 20 && data != null) {
				int updatedCommentsCount = data.getExtras().getInt("commentsCount");					
				data.getExtras().getInt("likesCount");								
				runOnUiThread(new CommentCountRunnable(this,updatedCommentsCount));
			}
			break;
		case 15:
			showDownloadDialog();
			break;
		case 16:
			openQuizPages();
			break;
		case 200:
			closeActivity();
			break;	
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	/**
	 * Always finishes. Before that it broadcasts a refresh of the list row with "addMeToList" set
	 * and, after a like change, returns RESULT_OK with the row position and AppState's like count,
	 * both as strings. A failure while preparing these is logged with code 9087 and does not stop
	 * the finish.
	 */
	private void closeActivity(){
		try{
			Bundle bundle=new Bundle();
			bundle.putInt("itemPosition", listPosition);
			bundle.putBoolean("addMeToList", true);
			AppUtils.sendLocalBroadcast("Refresh_Update_Also_Seen_Count", this, bundle);	
			if(!likeChange.equalsIgnoreCase("")){
				Intent intent = this.getIntent();
				intent.putExtra("listItemPos",""+listPosition);
				intent.putExtra("likesCount", ""+AppState.getInstance().currentDataVO.getLikes());
				this.setResult(RESULT_OK,intent);	
			}
		}catch(Exception e){
			AppUtils.logError(9087,"Error in closeActivity VideoPlayerScreen :"+e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}		
		finish();		
	}	
	/**
	 * The service is stopped only when it has nothing prepared, so audio already prepared or
	 * playing keeps running after the screen is destroyed.
	 */
	@Override
	public void onDestroy() {		
		AppUtils.unregisterLocalReceiver(this, receiver);		
		if (mediaPlayerService != null && mediaPlayerService.isPrepared() == false) {
			stopMediaService();
		}		
		AppState.getInstance().isUpgradeDialogShown = false;
		super.onDestroy();		
	}
	
	/**
	 * commit() writes synchronously, so the offset is on disk before onPause returns.
	 */
	private void savePosition(int position){
	    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(VideoPlayerScreen.this).edit();
	    editor.putInt(positionKey,  position);
	    editor.commit();
	}
	
	@Override
	public void onStart() {
		super.onStart();		
	}
	
	/**
	 * Writes position, uid and search to the default preferences, not to "cidInfoPref". Time spent
	 * is reported, and the app marked as backgrounded, only when the top package is no longer this
	 * app's, so moving to another screen of the app does not count.
	 */
	@Override
	public void onStop() {		
		AppConstants.currentPath = null;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	    editor.putInt("position", listPosition);
	    editor.putString("uid", uid);
	    editor.putBoolean("search", fromSearch);
	    editor.commit();
		if(!AppUtils.getTopPackageName(this).contains("com.quaralin")){		
            AppUtils.sendTimeSpent(this);
            pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
            AppUtils.markAppInBackground(pauseResumePrefs); 
		}
		super.onStop();
	}
	
	/**
	 * Removes the foreground state together with its notification; it assumes the service is
	 * bound.
	 */
	private void stopForegroundService(){mediaPlayerService.stopForeground(true);	}

	@Override
	public void onFileDownloadCancel() {
	}	
	
	@Override
	public void onFileDownloadStarted() {
		onDownloadStarted();
	}
	
	@Override
	public void onFileDownloadComplete(Integer responseCode, Context context) {		
		onDownloadComplete();
	}	
	/**
	 * Only the play image is toggled; the section around it keeps its click listener.
	 */
	public final void setPlayEnabled(boolean value) {
		playImage.setEnabled(value);
	}
	/**
	 * Types "s" and "q" both open QuizPagesActivity; any other type does nothing, and exceptions
	 * are swallowed.
	 */
	private void openQuizPages(){
		try{
			if(dataVO.getType().equalsIgnoreCase("s")){
				openQuizActivity(QuizPagesActivity.class);
				return;
			}
			if(dataVO.getType().equalsIgnoreCase("q")){
				openQuizActivity(QuizPagesActivity.class);
			}
		}catch(Exception e){
					
		}				
	}
	/**
	 * Request code 200 makes a result code 200 from the quiz close this screen too. For a cascade
	 * quiz the row at listPosition in AppState's content map is written back; otherwise the
	 * current item is. Then a "refresh_view" broadcast goes out.
	 */
	private void openQuizActivity(Class<?> targetClass){
		final Intent intent = new Intent(this, targetClass);	
		intent.putExtra("position", listPosition);
		intent.putExtra("uid",uid);
		intent.putExtra("isCascadeQuiz",isCascadeQuiz);
		this.overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
		AppState.getInstance().currentDataVO = dataVO;
		startActivityForResult(intent, 200);
		
		if(isCascadeQuiz){		
			DataVO vo = (DataVO) AppState.getInstance().contentVO.getMap().get(listPosition);
			if(vo!=null){
				AppDatabase.getInstance().updateData(vo.getCid(), vo);
			}			
		}else{
			AppDatabase.getInstance().updateData(cid, dataVO);
		}		
		AppUtils.sendLocalBroadcast("refresh_view", this, null);
	}
	public static void setTextStatic(VideoPlayerScreen screen){
		screen.setValues();
	}
	/**
	 * Makes loadedDataVO the current item, here and in AppState, and fills the views. Like and
	 * bookmark icons follow the local tables, not the loaded flags. Duration, time-ago text and
	 * play button depend on type, and HTML text replaces the plain description. For type "v" the
	 * thumbnail area is sized 16:9 from the display width: a width of 1080 gives (1080 * 9) / 16 =
	 * 607, which becomes videoHeight, and remainingHeight is the display height minus 607.
	 */
	private void setValues(){
		Log.d("knowledge feed data received ", "="+loadedDataVO.getArticle_source());
		dataVO=loadedDataVO;
		AppState.getInstance().currentDataVO=dataVO;
		Log.d("title of datavo ", "="+dataVO.getTitle());
		if(dataVO!=null){
			cid=dataVO.getCid();	
			Log.d("inside set values", "values setting start");
			if(AppDatabase.getInstance().isFavourite(dataVO.getCid())){	
				Log.d("inside set values", "is data vo fav="+dataVO.isFav());
				likeImage.setImageResource(R.drawable.like_filled_red);
				dataVO.setFav(true);
			}else{	
				Log.d("inside set values", "is data vo fav="+dataVO.isFav());
				likeImage.setImageResource(R.drawable.detail_likes);	
				dataVO.setFav(false);
			}
			if(AppDatabase.getInstance().isBookMarked(dataVO.getCid())){
				bookmarkImage.setImageResource(R.drawable.bookmark_filled_blue);
				dataVO.setBookMarked(true);
			}else{
				bookmarkImage.setImageResource(R.drawable.list_bookmark);
				dataVO.setBookMarked(false);
			}			
			// Title and info pass through AppUtils.decodeUnicodeEscapes before display.
			String title=AppUtils.decodeUnicodeEscapes(dataVO.getTitle());
			titleText.setText(title);		
			if(dataVO.getType().equalsIgnoreCase("v") || dataVO.getType().equalsIgnoreCase("audio")){
				playButtonSection.setVisibility(View.VISIBLE);
				durationText.setText(dataVO.getTime()+" "+this.getResources().getString(R.string.mins)+" ");
			}
			// For these types the time-ago text prefers AppState's precomputed value and falls
			// back to the modify date; a duration of "null" is shown as an empty string.
			if(dataVO.getType().equalsIgnoreCase("wu") || dataVO.getType().equalsIgnoreCase("article") || dataVO.getType().equalsIgnoreCase("embed")){
				if(AppState.getInstance().currentDataVO.getTimeAgo().equals("")){
					hoursAgoText.setText(AppUtils.getTimeAgo(dataVO.getModify_date()));
				}else{
					hoursAgoText.setText(AppState.getInstance().currentDataVO.getTimeAgo());
				}
				if(!dataVO.getTime().equalsIgnoreCase("null")){
					durationText.setText(dataVO.getTime()+" "+this.getResources().getString(R.string.mins)+" ");
				}else{
					durationText.setText("");
				}	
				if(dataVO.getType().equalsIgnoreCase("article")){
					playImage.setVisibility(View.GONE);
				}else if(dataVO.getType().equalsIgnoreCase("embed")){
					playButtonSection.setVisibility(View.VISIBLE);
					playImage.setVisibility(View.VISIBLE);
				}
			}else{
				if(AppState.getInstance().currentDataVO.getTimeAgo().equals("")){
					hoursAgoText.setText(AppUtils.getTimeAgo(dataVO.getModify_date()));
				}else{
					hoursAgoText.setText(AppState.getInstance().currentDataVO.getTimeAgo());
				}
			}
			String info=AppUtils.decodeUnicodeEscapes(dataVO.getInfo());
			// null, "NA", "" and "null" all leave the plain description empty.
			if(info != null && !info.equalsIgnoreCase("NA") && !info.equalsIgnoreCase("") && !info.equalsIgnoreCase("null")){
				descriptionText.setText(info);
			}else{
				descriptionText.setText("");
			}
			if(dataVO.getHtml_text()!=null && !dataVO.getHtml_text().equals("null") && !dataVO.getHtml_text().equals("") && !dataVO.getHtml_text().equalsIgnoreCase("NA")){
				descriptionText.setVisibility(View.GONE);
				descriptionWebView.setVisibility(View.VISIBLE);
				String styleLink = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/roboto_font_for_webview.css\" />";	
				String html = "<html><body>" + styleLink + dataVO.getHtml_text() + "</body></html>";
				String fontFace =  "<head><style>@font-face {font-family: 'verdana';src: url('file:///" + getFilesDir().getAbsolutePath() + "/roboto_light.ttf');}body {font-family: 'verdana';}</style></head>";
				// The HTML is wrapped with a stylesheet link to an asset, and every <em> tag is
				// rewritten as <b> before loading.
				String mHtml =  html.replaceAll("<em>", "<b>").replaceAll("</em>", "</b>");		
				descriptionWebView.getSettings().setJavaScriptEnabled(true);
				descriptionWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				descriptionWebView.getSettings().setUseWideViewPort(false);
				descriptionWebView.getSettings().setSupportZoom(false);
				descriptionWebView.loadDataWithBaseURL("http://nada", mHtml, "text/html", "utf-8", "");				
			}
			
			if(dataVO.getArticle_source().equals("")){
				srcUrlSection.setVisibility(View.GONE);
			}else{
				srcUrlText.setText(dataVO.getArticle_source());
				srcUrlSection.setVisibility(View.VISIBLE);
			}
			try {
				if(!dataVO.getContentUrl().equals("") && !dataVO.getContentUrl().equalsIgnoreCase("NA")){
					// Only the label changes for PDF URLs; the click handler in onClick decides
					// how the URL is opened.
					if(dataVO.getContentUrl().substring(dataVO.getContentUrl().lastIndexOf("."),  ( dataVO.getContentUrl().length())).equalsIgnoreCase(".pdf")){
						viewOnWebText.setText("View PDF with most compatible");
					}
				}
			} catch (Exception e1) {
			}
			// 1 gives "1 Comment", 5 gives "5 Comments", and 0 leaves whatever text the layout
			// already had.
			if(dataVO.getComments() == 1){
				commentsText.setText(dataVO.getComments() + " Comment");
			}else if(dataVO.getComments() > 0){
				commentsText.setText(dataVO.getComments()+ " Comments");
			}	
			if(dataVO.getType().equalsIgnoreCase("v")){
				String mediaUrl ="";
				
				mediaUrl = dataVO.getThumburl();
				dataVO.getType();
				
				try {
					
					Display display=getWindowManager().getDefaultDisplay();
					ImageLoadManager imageLoader = new ImageLoadManager(this);
					int width=display.getWidth();
					int height = width*9/16;			
						
					videoImageLayout.getLayoutParams().height=height;
					videoImageLayout.getLayoutParams().width=width;		
					videoLayout.getLayoutParams().height = height;
					videoLayout.getLayoutParams().width=width;
					videoViewContainer.getLayoutParams().height = height;
					videoViewContainer.getLayoutParams().width=width;					
					videoHeight=height;
					remainingHeight=getWindowManager().getDefaultDisplay().getHeight()-height;					
					if(dataVO.getType().equalsIgnoreCase("wu") ||dataVO.getType().equalsIgnoreCase("article") || dataVO.getType().equalsIgnoreCase("embed")){
						Log.d("inside set image", "type="+dataVO.getType());
						if(!isDownloaded){
							downloadImage.setImageResource(R.drawable.downloads);
						}
					}
					
					// "", "NA" and "0" mean no thumbnail, so the thumbnail layout is hidden.
					// Otherwise the image loads under the cache key cid + "big" with a placeholder
					// and is center-cropped.
					if(mediaUrl.equals("") || mediaUrl.equals("NA") || mediaUrl.equals("0")){
						videoLayout.setVisibility(View.GONE);
					}else{
						videoLayout.setVisibility(View.VISIBLE);
						imageLoader.load(videoImage, (cid+"big"), mediaUrl, 0, 0,0,false, R.drawable.list_video_image_notloaded,false,false,"/ListImages");
						videoImage.setAdjustViewBounds(true);
						videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				} catch (Exception e) {
				}
										
			}
			
			downloadProgress = getDownloadProgress();			
		}
	}

	/**
	 * Hands the local file path plus position, uid, cid and title to VideoPlayerDialog, then saves
	 * the item and broadcasts "refresh_view" so lists show it as opened.
	 */
	private void openVideoPlayer(final String videoPath){
		Intent intent = new Intent(this,VideoPlayerDialog.class);
		intent.putExtra("path", videoPath);
		intent.putExtra("position", listPosition);
		intent.putExtra("uid",uid);
		intent.putExtra("cid",cid);
		intent.putExtra("title", dataVO.getTitle());
		startActivity(intent);		
		AppDatabase.getInstance().updateData(cid, dataVO);
		AppUtils.sendLocalBroadcast("refresh_view", this, null);
	}
	/**
	 * Adjusts AppState's current like count by one in the direction of the local favourites table
	 * and posts the matching icon change on the main handler; exceptions are swallowed.
	 */
	public static void updateLikes(VideoPlayerScreen screen) {
		try{
			if(AppDatabase.getInstance().isFavourite(screen.dataVO.getCid())){
				AppState.getInstance().currentDataVO.setLikes(AppState.getInstance().currentDataVO.getLikes() + 1);
				screen.dataVO.setFav(true);	
				screen.handler.post(new ShowLikedIconRunnable2(screen));					
			}else if(!AppDatabase.getInstance().isFavourite(screen.dataVO.getCid())){
				AppState.getInstance().currentDataVO.setLikes(AppState.getInstance().currentDataVO.getLikes() - 1);
				screen.dataVO.setFav(false);
				screen.handler.post(new ShowLikeIconRunnable(screen));					
			}
		}catch(Exception e){
			
		}				
	}
	/**
	 * Refreshes uid from the database first. An empty dataVO cid falls back to AppState's current
	 * cid. Counts go as strings, and only "COMMENT_KF" or "LIKE_KF" is forwarded as the type,
	 * anything else as "". Request code 20 matches the comment-count case in onActivityResult.
	 */
	private void openCommentsDialog(boolean fromNotifications,String notificationType) {
		try {
			Intent intent = new Intent(this, CommentsDialogThemeActivity.class);
			uid=AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this));
			intent.putExtra("uid", uid);
			if(!dataVO.getCid().equals("")){
				intent.putExtra("cid", dataVO.getCid());
			}else{
				intent.putExtra("cid", AppState.getInstance().currentCid);		
			}
			
			intent.putExtra("channel_id", channelId);
			intent.putExtra("likesCount", ""+dataVO.getLikes());
			intent.putExtra("commentsCount", ""+dataVO.getComments());
			intent.putExtra("listItemPosition", ""+listPosition);
			if(fromNotifications){
				intent.putExtra("fromNotifications", true);	
			}else{
				intent.putExtra("fromNotifications", false);	
			}
			if(notificationType.equals("COMMENT_KF")){
				intent.putExtra("notificationType", "COMMENT_KF");	
			}else if(notificationType.equals("LIKE_KF")){
				intent.putExtra("notificationType", "LIKE_KF");
			}else{
				intent.putExtra("notificationType", "");
			}
			startActivityForResult(intent, 20);
		} catch (Exception e) {
			AppUtils.logError(9087,"Error in openCommentsDialog VideoPlayerScreen :"+e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}
	}

	/**
	 * A related cid of "null" or "" clears every related field. Otherwise title, thumbnail and cid
	 * are stored, the strip is shown, and the upper-cased type picks a label and suffix: "audio"
	 * becomes AUDIO, showing "aud" and "12 mins" when time is "12". A type with no constant makes
	 * valueOf throw, and the catch skips the rest.
	 */
	public final void loadYouMightData(){
		try{
			if(relatedDataVO.getCid().equalsIgnoreCase("null") || relatedDataVO.getCid().equalsIgnoreCase("")){
				relatedUserName = null;
				relatedThumbUrl = null;
				relatedTitle = null;
				relatedCid = null;
				relatedPosition = -1;			}else{
				relatedCid = relatedDataVO.getCid();	
				relatedTitle = relatedDataVO.getTitle();
				relatedThumbUrl = relatedDataVO.getThumburl();
				relatedPosition = -1;
				relatedUserName = AppState.getInstance().metaVO.getUserVO().getName();
				youMightTitle.setText(relatedTitle);			
				if(relatedCid != null){
					youMightSection.setVisibility(View.VISIBLE);
				}
				// valueOf needs an exact constant name after upper-casing; the default branch only
				// hides the colored strip.
				ContentType contentType = ContentType.valueOf(relatedDataVO.getType().toUpperCase());
				switch(contentType){
					case V:
						youMightTypeText.setText("vid");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " mins");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.video_verticle_strip));
						break;
					case AUDIO:
						youMightTypeText.setText("aud");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " mins");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.audio_verticle_strip));
						break;
					case N:
						youMightTypeText.setText("art");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " mins");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
						break;
					case P:
						youMightTypeText.setText("sld");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " slds");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.slide_deck_verticle_strip));
						break;
					case PDF:
						youMightTypeText.setText("pdf");
						youMightMinsText.setText(relatedDataVO.getAudio_size());
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.pdf_verticle_strip));
						break;
					case Q:
						youMightTypeText.setText("quz");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " Qs");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.quiz_verticle_strip));
						break;
					case S:
					case FORM:
						youMightTypeText.setText("srv");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " Qs");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.survey_verticle_strip));
						break;
					case IG:
						youMightTypeText.setText("img");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("")  && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " imgs");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.image_gallery_verticle_strip));
						break;
					case ARTICLE:
						youMightTypeText.setText("url");
						if(relatedDataVO.getTime() !=null && !relatedDataVO.getTime().equals("") && !relatedDataVO.getTime().equalsIgnoreCase("null")){
							youMightMinsText.setText(relatedDataVO.getTime() + " mins");
						}
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
						break;
					case EMBED:
						youMightTypeText.setText("url");
						youMightMinsText.setText("");
						youMightStrip.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
						break;
					
					default:
						youMightStrip.setVisibility(View.GONE);
						break;
				}
							
			}
			 // In the clearing branch relatedTitle is null, so this comparison throws and the
			 // catch leaves showRelated as it was.
			 if(relatedTitle.equalsIgnoreCase("null") || relatedTitle.equals("")){
				showRelated=false;
			}
		}catch(Exception e){
			
		}	
		
	}
	public static void loadRelatedStatic(VideoPlayerScreen self, DataVO related){
		self.loadRelatedContent(related);
	}
	/**
	 * equalsIgnoreCase(null) is always false, so only the empty check filters. A non-empty up-next
	 * cid starts a ContentActionTask, and a null one throws inside the try and is ignored.
	 */
	private void loadRelatedContent(DataVO data){
		try{	
			if(!data.getUpNextCid().equalsIgnoreCase(null) && !data.getUpNextCid().equals("")){
				new ContentActionTask(this, this, data.getUpNextCid(), (byte) 0).execute(new Void[0]);
			}
		}catch(Exception e){}	
	}
	
public static void showChooserStatic(VideoPlayerScreen self){
	self.showAudioVideoChooser();
}
	/**
	 * Offers video or audio in a ContactOptionsDialog, passing the display height and 4.0. The
	 * dialog's two option sections get StreamClickListener and LocalPlaybackClickListener, and
	 * cancel dismisses it. Failures are logged with code 9078.
	 */
	private void showAudioVideoChooser(){	
			try{
				ContactOptionsDialog contactOptionsDialog=new ContactOptionsDialog(this);
				int selectedRow=getWindowManager().getDefaultDisplay().getWidth();
				int selectedColumn=getWindowManager().getDefaultDisplay().getHeight();		
				contactOptionsDialog.showContactOptions(getResources().getString(R.string.choose_file_to_play),getResources().getString(R.string.video),getResources().getString(R.string.audio), selectedColumn , Double.valueOf(4.0));
				contactOptionsDialog.getReportBugSection().setOnClickListener(new StreamClickListener(VideoPlayerScreen.this,contactOptionsDialog));				
				contactOptionsDialog.getContactUsSection().setOnClickListener(new LocalPlaybackClickListener(VideoPlayerScreen.this,contactOptionsDialog));				
				contactOptionsDialog.getCancelSection().setOnClickListener(new DismissDialogClickListener(this,contactOptionsDialog));				
			}catch(Exception e){
				AppUtils.logError(9078, "Error in showMessageBoxForReportingBug() SampleListFragment :" + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
			}
	
		
	}
	/**
	 * Stores the path, then, when the service is not yet running, starts it with action
	 * "action.PLAY", the path and the cid, and binds to it. A stream needs network access, but a
	 * path under external storage or app files does not. Offline streaming shows a toast and
	 * restores the play button. When the service already runs, play and pause are toggled instead.
	 */
	private void playAudioPath(final String path){
		try{
			audioPath = path;
			if(!AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())){
				showAudioMessage(this.getResources().getString(R.string.audio_will_play_in_background));
				if(AppUtils.isNetworkAllowed(this) || audioPath.contains(AppConstants.externalStorageDir)
						|| audioPath.startsWith(getFilesDir().getAbsolutePath())){
					// Only http or https sources show the buffering text; local files start
					// without it.
					if(audioPath.contains("http://") || audioPath.contains("https://")){
						audioBufferingText.setVisibility(View.VISIBLE);
					}
					String url = path;
					Intent intent = new Intent(this, MediaPlayerService.class);
					intent.setAction("action.PLAY");
					intent.putExtra("path", url);
					intent.putExtra("cid", cid);
					startService(intent);
					bindMediaService();	
				}else{
					Toast.makeText(this, "Sorry You are not connected to internet", Toast.LENGTH_LONG).show();	
					audioMessageText.setVisibility(View.GONE);
					audioLayout.setVisibility(View.GONE);
					playButtonSection.setVisibility(View.VISIBLE);					
				}
			}else{						
				toggleAudioPlayback();	
			}
		}catch(Exception e){
			
		}		
	}
	public static void playAudioStaticPost(VideoPlayerScreen screen){
		screen.toggleAudioPlayback();
	}
	/**
	 * Needs a bound service. When playing, it pauses and drops the foreground notification.
	 * Otherwise it plays, and if playback has already started it posts foreground notification 24,
	 * whose intent reopens this screen with "activitytolaunch" set to the cid so onCreate loads
	 * that item. The seek bar and background message are then set up again.
	 */
	private void toggleAudioPlayback(){
		if(mediaPlayerService.isPlaying()){
			playAudioImage.setImageResource(R.drawable.inside_play);
			stopForegroundService();
			mediaPlayerService.pause();	
		}else{		
			if(audioPath!=null){
				if(audioPath.contains("http://") || audioPath.contains("https://")){
					audioBufferingText.setVisibility(View.VISIBLE);
				}
			}
			playAudioImage.setImageResource(R.drawable.audiopause);	
			mediaPlayerService.play();		
			if(mediaPlayerService.isPlaying()){
				String pagePath = cid;
				String pagePublisher =  AppState.getInstance().currentDataVO.getTitle();
				CharSequence text = getResources().getString(R.string.mediaplaying);
				try {
					Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
					notification.icon = R.drawable.iconbw;				
					notification.tickerText = this.getResources().getString(R.string.mediaplaying_alert) + " " + this.getResources().getString(R.string.app_name);
					notification.when = System.currentTimeMillis();
					notification.number = 1;
					// FLAG_AUTO_CANCEL and FLAG_UPDATE_CURRENT make a later notification replace
					// the extras of the earlier pending intent instead of stacking new ones.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;				
					Intent notificationIntent = new Intent(this, VideoPlayerScreen.class);		     
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK); 
					if(pagePath != null){
						notificationIntent.putExtra("activitytolaunch", pagePath);
						notificationIntent.putExtra("content_type", "audio");
					}
					PendingIntent contentIntent = PendingIntent.getActivity(this, 24, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(this, AppUtils.decodeUnicodeEscapes(pagePublisher), text, contentIntent);	
					mediaPlayerService.startForeground(24, notification);
				} catch (Exception e1) {
				}		
			}
			setupAudioControls();
			showAudioMessage(this.getResources().getString(R.string.audio_will_play_in_background));	
		}
	}
	public static void setWidgetStatic(VideoPlayerScreen screen){
		screen.setupAudioControls();
	}
	/**
	 * The seek bar's maximum is the service duration in the service's units. The icon follows the
	 * playing state, but isUpgradeDialogShown forces the pause icon. A new seek listener is
	 * attached and polling starts.
	 */
	private void setupAudioControls(){
		audioSeekBar.setMax(mediaPlayerService.getDuration());
		if(mediaPlayerService.isPlaying()){
			playAudioImage.setImageResource(R.drawable.audiopause);
		} else {
			playAudioImage.setImageResource(R.drawable.inside_play);
		}
		if(AppState.getInstance().isUpgradeDialogShown){
			playAudioImage.setImageResource(R.drawable.audiopause);
		}
		audioSeekBar.setOnSeekBarChangeListener(new VideoPlayerSeekListener(this));
		startSeekUpdates();
	}
	public static void stopAudioStatic(VideoPlayerScreen screen){
		screen.stopAudio();
	}
	/**
	 * Resets the icon and seek bar and stops playback and the foreground notification when a
	 * service is bound. Exceptions, such as views not yet bound, are swallowed.
	 */
	private void stopAudio(){
		try{
			playAudioImage.setImageResource(R.drawable.inside_play);
			if(mediaPlayerService != null){
				mediaPlayerService.stop();
				stopForegroundService();
			}
			audioSeekBar.setProgress(0);
		}catch(Exception e){	
		}		
	}
	public static void startSeekUpdatesStatic(VideoPlayerScreen screen){
		screen.startSeekUpdates();
	}
	/**
	 * Sets the bar to the current position and schedules ResumeCheckRunnable on the main handler
	 * 500 ms later; the runnable is kept in seekRunnable.
	 */
	private void startSeekUpdates(){
		audioSeekBar.setProgress(mediaPlayerService.getCurrentPosition());
		seekRunnable = new ResumeCheckRunnable(this);
		handler.postDelayed(seekRunnable, 500);
	}
	/**
	 * Reports watch time without finishing, so callers decide when to leave the screen.
	 */
	public static void finishWithWatchTimeStatic(VideoPlayerScreen screen, boolean isComplete){
		screen.finishWithWatchTime(isComplete,false);
	}
	/**
	 * Reports whole seconds: the full duration when isComplete, else the current position. 59,999
	 * ms gives 59, and anything under 1000 ms gives 0, in which case nothing is sent and the view
	 * is not released.
	 */
	private void finishWithWatchTime(boolean isComplete,boolean closeActivity){
		int duration = 0;
		if(isComplete){
			duration = videoView.getDuration() / 1000;
		} else {
			duration = videoView.getCurrentPosition() / 1000;
		}
		if(duration > 0){	
			if(videoView.isPlaying()){
				videoView.release();		
			}
			AppUtils.runContentTask(this, buildWatchedJson(duration));
		}
		if(closeActivity){
			finish();
		}
	}
	/**
	 * Builds {"type":"videoWatched","data":{uid, channelid, cid, time_spent, watch_from:"App"}}.
	 * uid and channel id are looked up from the database again here, and time_spent is sent as a
	 * string.
	 */
	private String buildWatchedJson(final int duration){
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			json.put("type", "videoWatched");
			data.put("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this)));
			data.put("channelid",AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this));
			data.put("cid",cid);		
			data.put("time_spent",""+duration);
			data.put("watch_from","App");
			json.put("data",data);
		} catch (Exception e) {
		
		}
		return json.toString();
	}	
	public static void showAudioMessageStatic(VideoPlayerScreen screen,String message){
		screen.showAudioMessage(message);
	}
	/**
	 * The text is hidden again by HideViewRunnable2, posted 5000 ms later on a new Handler; each
	 * call posts its own runnable.
	 */
	private void showAudioMessage(final String message){
		try{
			audioMessageText.setText(message);
			audioMessageText.setVisibility(View.VISIBLE);
			Handler delayHandler = new Handler();
			delayHandler.postDelayed(new HideViewRunnable2(VideoPlayerScreen.this), 5000);
		}catch(Exception e){}
	}
	/**
	 * One Toast is reused, so quick successive messages replace its text instead of queueing; the
	 * first call has no toast yet and falls into the catch, which creates it.
	 */
	public static void showToast(VideoPlayerScreen screen,String message){
		try {
			// throws while no toast has been created yet
			screen.toast.getView().isShown();
			screen.toast.setText(message);            
	   } catch (Exception e) {
			screen.toast = Toast.makeText(screen, message, Toast.LENGTH_SHORT);
	   }
	   screen.toast.show();
	}		
	/**
	 * A new intent closes every activity and this one, then starts again with the new intent, so
	 * onCreate reads its "activitytolaunch" extra from scratch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		AppUtils.finishAllActivities(this);
		finish();
		startActivity(intent);
		super.onNewIntent(intent);
	}
	/**
	 * Applies only when a downloading row exists but the item is missing from saveToDownloads. The
	 * flags become inbox 0 and downloads 1, the button turns to delete, and the item is stored in
	 * the downloads table.
	 */
	public static void markDownloadedFromServer(VideoPlayerScreen screen){
		if(AppDatabase.getInstance().hasRecord(screen.dataVO.getCid(), "video_downloading_table", "_videocid") && !AppDatabase.getInstance().hasRecord(screen.dataVO.getCid(), "saveToDownloads","_cid")){
			screen.inboxFlag=0;
			screen.downloadsFlag=1;
			screen.downloadImage.setImageResource(R.drawable.delete);
			screen.downloadSwitchState="switchedFromDownloads";					
			screen.isDownloaded = true;
			AppDatabase.getInstance().saveToDownloads(screen.dataVO.getCid(), screen.dataVO, screen.inboxFlag, screen.downloadsFlag);
		}
	}
	/**
	 * Repeats onCreate's two-table lookup, but this time parses the stored JSON into loadedDataVO
	 * and fills the views. While isUpgradeDialogShown is set, chooserShown is forced true before
	 * playVideo, so an unfinished item binds to a running service instead of asking again. The
	 * related item is requested either way, from whatever loadedDataVO holds.
	 */
	public static void loadCachedItem(VideoPlayerScreen screen){
		try {
			screen.downloadsLongJson = AppDatabase.getInstance().getDownloadLongJson(screen.cid);
			if(screen.downloadsLongJson.getCidFromDB().equalsIgnoreCase(screen.cid) && screen.downloadsLongJson != null){
				screen.isCached = true;	
				screen.isDownloaded = true;			
				screen.loadedDataVO = screen.parseDataVO(parseJson(screen.downloadsLongJson.getDataVoFromDb()));						
				Log.d("old item", "showing from downloads table");
				screen.setValues();						
				if(AppDatabase.getInstance().hasRecord(screen.dataVO.getCid(), "video_downloading_table", "_videocid")){
					screen.downloadImage.setImageResource(R.drawable.delete);
				}
				if(AppState.getInstance().isUpgradeDialogShown){	
					screen.chooserShown= true;
					screen.playVideo();	
				}
			}else{
				
				LongJsonVO vo = AppDatabase.getInstance().getTempLongJson(screen.cid);
				if(vo.getCidFromDB().equalsIgnoreCase(screen.cid) && vo!=null ){
					screen.isCached = true;
					screen.loadedDataVO = screen.parseDataVO(parseJson(vo.getDataVoFromDb()));
					Log.d("article image url=", ""+screen.loadedDataVO.getThumburl());
					Log.d("old item", "showing from cached data");					
					screen.setValues();					
					if(AppState.getInstance().isUpgradeDialogShown){	
						screen.chooserShown= true;
						screen.playVideo();	
					}
				}
			}
			screen.loadRelatedContent(screen.loadedDataVO);
		} catch (Exception e) {
			
		}								
	}
	/**
	 * A full-screen video is first brought back to the normal layout. The container is hidden
	 * before setFullScreenLayout so that its non-playing branch shows the thumbnail; then the
	 * thumbnail and recommend row are shown and a toast says the stream is unavailable.
	 */
	public static void showStreamUnavailable(VideoPlayerScreen screen){
		if(screen.videoView.getLayoutParams().height==screen.getWindowManager().getDefaultDisplay().getHeight()){
			screen.videoViewContainer.setVisibility(View.GONE);
			screen.setFullScreenLayout();
		}
		screen.videoViewContainer.setVisibility(View.GONE);
		screen.videoLayout.setVisibility(View.VISIBLE);
		screen.recommendSection.setVisibility(View.VISIBLE);
		Toast.makeText(screen, screen.getResources().getString(R.string.streamable_video_not_available), Toast.LENGTH_LONG).show();
	}
}
