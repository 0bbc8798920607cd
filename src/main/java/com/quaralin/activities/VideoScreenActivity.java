package com.quaralin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Window;
import android.util.TypedValue;
import android.graphics.Color;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.custom.PagerContainer;
import com.quaralin.custom.ParallaxScrollView;
import com.quaralin.custom.TapAwareRelativeLayout;
import com.quaralin.services.MediaPlayerService;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.LongJsonVO;
import com.quaralin.vo.LongJsonVODownloadsDb;
import com.quaralin.vo.SlidesVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlayerServiceConnection2;
import unnamed.SeekBarListener;
import unnamed.PlayIconRunnable;
import unnamed.ProgressResetRunnable;
import unnamed.ResumePlaybackRunnable;
import unnamed.SaveClickListener;
import unnamed.CancelClickListener;
import unnamed.CommentCountRunnable2;
import unnamed.DownloadIconRunnable;
import unnamed.NoTouchListener;
import unnamed.LikeFilledRunnable;
import unnamed.LikeIconRunnable;
import unnamed.SubmitResponsesClickListener;
import unnamed.DismissClickListener2;
import unnamed.DismissClickListener3;
import unnamed.FadeOutClickListener;
import unnamed.ShowControlsClickListener;
import unnamed.ShowControlsClickListener2;
import unnamed.ShowControlsClickListener3;
import unnamed.ScrollVisibilityListener;
import unnamed.ImageZoomClickListener;
import unnamed.NoTouchListener2;
import unnamed.DialLinkWebViewClient;
import unnamed.StatusCheckTask;
import unnamed.FeedLoadTask;
import unnamed.PushContentTask;
import unnamed.DownloadEventReceiver;
import unnamed.ScrollToggleListener;
import unnamed.AppConstants;
import unnamed.ConfirmDialog;
import unnamed.ImageLoadManager;
import unnamed.FileDownloadListener;
import unnamed.DownloadManager2;
import unnamed.ContentParser;
import unnamed.VideoDetailsController;
import unnamed.RadioOptionAdapter;
import unnamed.DownloadManagerScreen;
import unnamed.AppNotificationBuilder;
import unnamed.CacheDatabaseHelper;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ContentType;

/**
 * Implements FileDownloadListener so download start and completion refresh the progress views,
 * OnDismissListener so the download dialog field is cleared when that dialog closes, and
 * OnClickListener so every top-bar and bottom-bar section shares the single onClick switch keyed
 * on view id.
 */
public class VideoScreenActivity extends FragmentActivity implements
        FileDownloadListener, DialogInterface.OnDismissListener,
        View.OnClickListener {

	private final long seekDelayMillis = 3000L;
	
    private RelativeLayout backSection, topBarSection, categoryNameSection,
            playAudioButtonSection;

    private RelativeLayout likeSection, shareSection, downloadSection,
            bookmarkSection, openInWebSection, topbarCommentSection,
            trainingOverlay, gotItButton, srcUrlSection, topBar, videoLayout;

    private RelativeLayout audioLayout, youMightBeInterestedSection,
            stopAudioSection, viewOnWebSection, startSurveySection,
            bottomBarButtonSection, progressLayout, progressDotsLayout,
            videoImageLayout, hoursAgoSection, bottomRecommendSection,
            playButtonSection, submittingFormOverlay, surveySection;

    private TapAwareRelativeLayout tapAwareRelativeLayout;

    private TextView recommendText, categoryNameText, durationText,
            statusInfoText, descriptionText, commentsText, hoursAgoText,
            viewOnWebText, questionText, topbarSlideCount, perishInfoText,
            progressPercentageText, bufferingText, srcUrlText, minsText,
            audioDurationText, gotItText, progressText, downloadDescriptionText,
            typeText, topbarProgressPercentageText, youMightLikeTitle,
            youMightLikeText;

    private EditText titleEdit;

    private WebView descriptionWebView;

    /**
     * Static, so all instances share one pager reference; each onCreate overwrites it with the
     * pager inside mContainer, and showImageGalleryLayout shows it only for "ig" content and hides
     * it for every other type.
     */
    private static ViewPager contentPager;

    private PagerContainer mContainer;

    private ImageView downloadImage, likeImage, bookmarkImage,
            descriptionEndPointImage, thumbnailProgressImage, playImage,
            topVerticalImage, middleVerticalImage, bottomVerticalImage,
            newPlayAudioImage, youMightCloseImage;

    private View paddingView;

    private ProgressBar progressBar;
    private  SeekBar audioSeekBar;

    private Dialog dialog;
    private ParallaxScrollView scrollView;
    private ImageThumbLayout videoImage, logoImage;

    private RelativeLayout youMightBackground, scrollViewItem;

    private AnimationDrawable loadingAnimation;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as the like icon, download icon and seek bar updates, run on the UI thread where
     * touching views is allowed.
     */
    private Handler handler = new Handler();

    private boolean searchEnabled, isCascadeQuiz;
    /**
     * Set when the cid is found in the downloads table or after a save; while true the download
     * button asks for deletion instead of saving, and deleteContent sets it back to false.
     */
    private boolean fromDownloads = false;
    /**
     * True when the cid is found in either the downloads table or the temp cache table; it is
     * passed on to the image gallery screen as "callFromCache".
     */
    private boolean fromCache = false;
    private boolean isReady = true;
    /**
     * Copied from the content's can_email flag when a PDF download completes; while it is true
     * encryptPdf leaves the downloaded file untouched.
     */
    private boolean canEmail = false;
    /**
     * Set only when a type other than audio or PDF is saved from the download button; markAsSaved
     * shows the saved message only while it is true, and clearPendingSave resets it.
     */
    private boolean pendingSave = false;
    /**
     * Cleared when the reader closes the recommendation strip or when the recommended item has no
     * usable title.
     */
    private boolean showYouMight = true;

    /**
     * cid, uid and the search flag come from loadCidInfo; the youMight fields are filled by
     * populateYouMight from youMightContent and cleared when no recommendation is usable.
     */
    private String cid, uid, channelId, userName, youMightTitle, youMightCid,
            youMightThumbUrl;
    /**
     * Empty until the like button is pressed, then "incremented" or "decremented"; any non-empty
     * value makes closeActivity return RESULT_OK with the list position and likes count.
     */
    private String likeAction = "";
    /**
     * Holds "switchedFromDownloads" after a save and "switchedFromDelete" after a delete;
     * markAsSaved and deleteContent derive fromDownloads from it.
     */
    private String downloadSwitchState = "";
    /**
     * Perish text read from preferences and shown in perishInfoText only when it is non-empty.
     */
    private String perishInfo = "";
    /**
     * Read from preferences; the values "COMMENT_KF" or "LIKE_KF" make onCreate open the comments
     * screen at once, any other value does nothing.
     */
    private String notificationType = "";
    /**
     * Last path handed to startAudioPlayback; while it is non-null and the service is running,
     * playAudio toggles the current playback instead of starting a new one.
     */
    private String audioPath = null;

    /**
     * List position of the item, -1 when unknown; it is returned through broadcasts, the activity
     * result and the extras given to the screens launched from here.
     */
    private int position = -1;
    private int youMightPosition = -1;
    /**
     * Becomes 1 once content has been opened in a browser and is sent as "in_browser" in the
     * watched request built by buildWatchedJson.
     */
    private int inBrowser = 0;
    /**
     * Eight percent of the screen height, used as the height of the top bar and the width of each
     * square bar button, so every bar element scales with the display.
     */
    private int barSize;

    private ArrayList<String> accessedItems;
    /**
     * Number of pending form responses shown in the pending submissions dialog; it stays 1 when
     * the stored JSON has no form_response_bunch array.
     */
    private int pendingCount = 1;
    private ConfirmDialog pendingSubmissionsDialog;

    private DownloadEventReceiver receiver;
    private MediaPlayerService mediaService;

    private ContentParser apiHelper;
    FeedLoadTask contentLoader;
    /**
     * Filled by the load path and only shown once bindContent copies it into currentContent;
     * onCreate first sets it to an empty DataVO.
     */
    public DataVO loadedContent;
    private boolean serviceBound = false;
    private Runnable seekBarPuller;
    SharedPreferences pref;
    /**
     * Starts as a new DataVO rather than null, so click handlers and lifecycle methods can call
     * its getters before any content has been bound.
     */
    public DataVO currentContent = new DataVO();
    public DataVO youMightContent = new DataVO();
    Toast toast;
    /**
     * Flags passed to saveToDownloads by markDownloadedIfComplete, which sets them to 0 and 1; the
     * static resetInboxFlag and markDownloadsFlag helpers also change them.
     */
    private long inboxFlag = 0, downloadsFlag = 0;
    private LongJsonVODownloadsDb downloadsDb;
    SharedPreferences encrypted_info_pref;
    /**
     * Last download percentage read from AppDatabase or pushed through applyProgress; -1 means no
     * progress is recorded yet and 100 means the download is complete.
     */
    private int downloadProgress;
    File pdfFile;
    ArrayList<SlidesVO> slides = new ArrayList<SlidesVO>();
    int slideIndex = 0;

    /**
     * One connection object is reused for every bind and unbind; serviceBound, set through
     * setServiceBound, tells unbindMediaService whether there is a binding to release.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection2(
            this);

    /**
     * Each static accessor from here down to isFromDownloads returns one private field of the
     * given activity unchanged; view fields are null until onCreate has bound them, and nothing
     * here checks for that.
     */
    public static RelativeLayout getTopBar(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.topBar;
    }
    public static RelativeLayout getProgressDotsLayout(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.progressDotsLayout;
    }
    public static RelativeLayout getBottomBarButtonSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.bottomBarButtonSection;
    }
    public static RelativeLayout getBottomRecommendSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.bottomRecommendSection;
    }
    public static RelativeLayout getBookmarkSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.bookmarkSection;
    }
    public static RelativeLayout getLikeSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.likeSection;
    }
    public static RelativeLayout getDownloadSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.downloadSection;
    }
    public static RelativeLayout getTopbarCommentSection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.topbarCommentSection;
    }
    public static RelativeLayout getVideoLayout(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.videoLayout;
    }
    public static RelativeLayout getTrainingOverlay(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.trainingOverlay;
    }
    public static RelativeLayout getSubmittingOverlay(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.submittingFormOverlay;
    }
    public static TextView getStatusInfoText(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.statusInfoText;
    }
    public static TextView getBufferingText(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.bufferingText;
    }
    public static TextView getCommentsText(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.commentsText;
    }
    public static TextView getAudioDurationText(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.audioDurationText;
    }
    public static TextView getProgressText(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.progressText;
    }
    public static EditText getTitleEdit(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.titleEdit;
    }
    public static ImageView getThumbnailProgressImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.thumbnailProgressImage;
    }
    public static ImageView getBookmarkImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.bookmarkImage;
    }
    public static ImageView getLikeImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.likeImage;
    }
    public static ImageView getDownloadImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.downloadImage;
    }
    public static ImageView getNewPlayAudioImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.newPlayAudioImage;
    }
    public static ImageView getDescriptionEndPointImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.descriptionEndPointImage;
    }
    public static ImageThumbLayout getVideoImage(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.videoImage;
    }
    public static SeekBar getAudioSeekBar(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.audioSeekBar;
    }
    public static Dialog getDialog(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.dialog;
    }
    public static ConfirmDialog getPendingSubmissionDialog(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.pendingSubmissionsDialog;
    }
    public static AnimationDrawable getLoadingAnimation(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.loadingAnimation;
    }
    public static Handler getHandler(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.handler;
    }
    public static MediaPlayerService getMediaService(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.mediaService;
    }
    public static ServiceConnection getServiceConnection(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.serviceConnection;
    }
    public static ContentParser getApiHelper(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.apiHelper;
    }
    public static ArrayList<String> getAccessedItems(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.accessedItems;
    }
    public static String getCid(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.cid;
    }
    public static String getUid(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.uid;
    }
    public static String getChannelId(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.channelId;
    }
    public static int getPendingCount(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.pendingCount;
    }
    public static long getInboxFlag(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.inboxFlag;
    }
    public static long getDownloadsFlag(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.downloadsFlag;
    }
    public static boolean isFromCache(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.fromCache;
    }
    public static boolean isFromDownloads(VideoScreenActivity videoScreenActivity) {
        return videoScreenActivity.fromDownloads;
    }
    /**
     * The static setters and wrappers from here on change a private field or call a private method
     * on the given instance; those that reach views must be called on the main thread like any
     * other view update.
     */
    public static void setLoadingAnimation(VideoScreenActivity videoScreenActivity, AnimationDrawable animation) {
        videoScreenActivity.loadingAnimation = animation;
    }
    public static void setMediaService(VideoScreenActivity videoScreenActivity, MediaPlayerService service) {
        videoScreenActivity.mediaService = service;
    }
    public static void setServiceBound(VideoScreenActivity videoScreenActivity, boolean bound) {
        videoScreenActivity.serviceBound = bound;
    }
    /**
     * inboxFlag and downloadsFlag only change through these two helpers and
     * markDownloadedIfComplete; saveDownloadRecord receives its flags as arguments instead of
     * reading these fields.
     */
    public static void resetInboxFlag(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.inboxFlag = 0;
    }
    public static void markDownloadsFlag(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.downloadsFlag = 1;
    }
    /**
     * After this call markAsSaved no longer shows the saved message for the current save.
     */
    public static void clearPendingSave(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.pendingSave = false;
    }
    public static void playAudioFor(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.playAudio();
    }
    public static void toggleAudioFor(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.toggleAudio();
    }
    public static void stopAudioFor(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.stopAudio();
    }
    public static void startSeekBarUpdatesFor(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.startSeekBarUpdates();
    }
    public static void setupAudioSeekBarFor(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.setupAudioSeekBar();
    }
    public static void bindContent(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.bindContent();
    }
    /**
     * Routes an externally supplied percentage into applyProgress, which caches it in
     * downloadProgress, updates both labels and settles the bar when it reaches 100.
     */
    public static void refreshProgressFor(VideoScreenActivity videoScreenActivity, int progress) {
        videoScreenActivity.applyProgress(progress);
    }
    public static void loadUpNextFor(VideoScreenActivity videoScreenActivity, DataVO content) {
        videoScreenActivity.loadUpNext(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launching intent is read before super.onCreate so its "activitytolaunch" extra can
        // update the saved cid before loadCidInfo reads it.
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);

        // Called for its side effect of creating the shared helper with this context; the returned
        // instance is not kept.
        CacheDatabaseHelper.getInstance(this);
        AppUtils.reloadMetaIfEmpty();

        // Every step of creation runs inside this try; any exception shows a toast, logs the error
        // with the device id and finishes the activity, so a half-built screen is never left open.
        try {
            receiver = new DownloadEventReceiver(this, (byte) 0);

            apiHelper = new ContentParser(this);

            // A tap on the audio notification built in toggleAudio arrives with the cid in
            // "activitytolaunch"; it becomes the current cid and is written through
            // saveContentPosition into the cidInfoPref preferences that loadCidInfo reads next,
            // with position still -1 at this point.
            if(intent != null && intent.getExtras() != null && intent.hasExtra("activitytolaunch"))
            {
                String emailId=intent.getExtras().getString("activitytolaunch");
                AppState.getInstance().currentCid =emailId;
                AppUtils.saveContentPosition(this, getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE), emailId, "",position,null);
            }

            // Load values from preferences
            loadCidInfo();

            // A null cid means nothing was saved to show, so the else branch further down reports
            // the position back and finishes instead of building the screen.
            if(cid!=null) {
                // Image galleries are handed to ImageGalleryViewPager in bindContent and this
                // screen finishes, so a no-display theme is chosen; a theme only takes effect when
                // set before setContentView.
                if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("ig")) {
                    setTheme(android.R.style.Theme_NoDisplay);
                }

                setContentView(R.layout.videoscreen_new);
                Typeface robotoCondensedBold = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
                Typeface robotoLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
                Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");

                categoryNameText = (TextView) findViewById(R.id.categoryname);
                titleEdit = (EditText) findViewById(R.id.title);
                durationText = (TextView) findViewById(R.id.duration);
                descriptionText = (TextView) findViewById(R.id.description);
                descriptionWebView = (WebView) findViewById(R.id.descriptionWebview);
                playImage = (ImageView) findViewById(R.id.play);
                hoursAgoText = (TextView) findViewById(R.id.hoursAgo);
                commentsText = (TextView) findViewById(R.id.txtComments);
                videoImage = (ImageThumbLayout) findViewById(R.id.videoimage);
                progressBar = (ProgressBar) findViewById(R.id.progressBar1);
                progressPercentageText = (TextView) findViewById(R.id.txtProgressPercentage);
                topbarProgressPercentageText = (TextView) findViewById(R.id.txtTopbarProgressPercentage);
                progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
                backSection = (RelativeLayout) findViewById(R.id.backSection);
                categoryNameSection = (RelativeLayout) findViewById(R.id.categoryNameSection);
                openInWebSection = (RelativeLayout) findViewById(R.id.open_in_web_section);
                topbarCommentSection = (RelativeLayout) findViewById(R.id.topbarCommentSection);
                trainingOverlay = (RelativeLayout) findViewById(R.id.overlayTrainingScreen);
                gotItButton = (RelativeLayout) findViewById(R.id.btnGotIt);
                srcUrlSection = (RelativeLayout) findViewById(R.id.srcUrlSection);
                downloadImage = (ImageView) findViewById(R.id.inside_download);
                topBar = (RelativeLayout) findViewById(R.id.topBar);
                topBarSection = (RelativeLayout) findViewById(R.id.topBarSection);
                audioSeekBar = (SeekBar) findViewById(R.id.audioSeekbar);
                srcUrlText = (TextView) findViewById(R.id.srcUrl);
                youMightLikeTitle = (TextView) findViewById(R.id.txtYouMightLikeTitle);
                youMightLikeText = (TextView) findViewById(R.id.txtYouMightLikeText);
                audioDurationText = (TextView) findViewById(R.id.audioDuration);
                progressText = (TextView) findViewById(R.id.progressText);
                bufferingText = (TextView) findViewById(R.id.buffering);
                recommendText = (TextView) findViewById(R.id.recommend);
                typeText = (TextView) findViewById(R.id.txtType);
                minsText = (TextView) findViewById(R.id.txtMins);
                statusInfoText  = (TextView) findViewById(R.id.statusInfo);
                bottomBarButtonSection = (RelativeLayout) findViewById(R.id.bottomBarButtonSection);
                bottomRecommendSection = (RelativeLayout) findViewById(R.id.bottomRecommendSection);
                youMightBeInterestedSection = (RelativeLayout) findViewById(R.id.youMightBeInterestedSection);
                hoursAgoSection = (RelativeLayout) findViewById(R.id.hoursAgoSection);
                submittingFormOverlay = (RelativeLayout) findViewById(R.id.submittingFormOverlayout);
                tapAwareRelativeLayout = (TapAwareRelativeLayout) findViewById(R.id.tabAwareRelativeLayout);
                youMightBackground = (RelativeLayout) findViewById(R.id.youMightBackground);
                scrollViewItem = (RelativeLayout) findViewById(R.id.scrollViewItem);
                scrollView = (ParallaxScrollView) findViewById(R.id.scv);
                perishInfoText = (TextView) findViewById(R.id.perishInfo);
                playButtonSection = (RelativeLayout) findViewById(R.id.playButtonSection);
                playAudioButtonSection = (RelativeLayout) findViewById(R.id.playAudioButtonSection);
                stopAudioSection = (RelativeLayout) findViewById(R.id.stopAudioButtonSection);
                videoLayout = (RelativeLayout) findViewById(R.id.videolayout);
                videoImageLayout = (RelativeLayout) findViewById(R.id.videoimageLayout);
                downloadSection = (RelativeLayout) findViewById(R.id.inside_downloadSection);
                shareSection = (RelativeLayout) findViewById(R.id.share_downloadSection);
                viewOnWebSection = (RelativeLayout) findViewById(R.id.viewOnWebSection);
                likeSection = (RelativeLayout) findViewById(R.id.worth_itSection);
                bookmarkSection = (RelativeLayout) findViewById(R.id.btn_Inside_BookmarkSection);
                audioLayout = (RelativeLayout) findViewById(R.id.audiolayout);
                surveySection = (RelativeLayout) findViewById(R.id.surveySection);
                startSurveySection = (RelativeLayout) findViewById(R.id.startSurveySection);
                questionText = (TextView) findViewById(R.id.question);
                topbarSlideCount = (TextView) findViewById(R.id.topbarSlideCount);
                viewOnWebText = (TextView) findViewById(R.id.txt_view_on_web);
                topVerticalImage = (ImageView) findViewById(R.id.topVertical);
                middleVerticalImage = (ImageView) findViewById(R.id.middleVertical);
                bottomVerticalImage = (ImageView) findViewById(R.id.bottomVertical);
                mContainer = (PagerContainer) findViewById(R.id.viewpagerContainer);
                contentPager = mContainer.getViewPager();
                bookmarkImage = (ImageView) findViewById(R.id.imgBookmark);
                likeImage = (ImageView) findViewById(R.id.imgLike);
                descriptionEndPointImage = (ImageView) findViewById(R.id.descriptionEndPoint);
                youMightCloseImage = (ImageView) findViewById(R.id.imgYouMightClose);
                thumbnailProgressImage = (ImageView) findViewById(R.id.vsn_thumbnailprogress);
                progressDotsLayout = (RelativeLayout) findViewById(R.id.vsn_progressDots_lay);
                logoImage = (ImageThumbLayout) findViewById(R.id.logo);
                newPlayAudioImage = (ImageView) findViewById(R.id.newPlayAudio);
                downloadDescriptionText = (TextView) findViewById(R.id.txtMyDownloadDescription);
                gotItText = (TextView) findViewById(R.id.txtGotIt);
                paddingView = (View) findViewById(R.id.paddingView);
                gotItText.setTypeface(robotoRegular);
                downloadDescriptionText.setTypeface(robotoLight);
                topbarProgressPercentageText.setTypeface(robotoCondensedBold);

                // All bar sizes below derive from the screen height; for a 1920-pixel-high display
                // barSize is (int)(1920 * 0.08) = 153 pixels, the fraction being dropped by the
                // cast.
                Display display = getWindowManager().getDefaultDisplay();
                int screenHeight= display.getHeight();

                barSize =(int) (screenHeight*0.08) ;
                // The training overlay is shown when AppState.isLoaded is true; its touch listener
                // and got-it button are attached regardless, so they are ready whenever the
                // overlay is visible.
                if (AppState.getInstance().isLoaded) {
                    trainingOverlay.setVisibility(View.VISIBLE);
                }
                // setup training screen close
                trainingOverlay.setOnTouchListener(new NoTouchListener(this));
                gotItButton.setOnClickListener(new FadeOutClickListener(this));

                // The same LayoutParams object is given to topBar and categoryNameSection, so both
                // take barSize as their height and a later change to that object affects both
                // views.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                params.height = barSize;
                topBar.setLayoutParams(params);
                topBarSection.getLayoutParams().height = barSize;
                categoryNameSection.setLayoutParams(params);
                backSection.setBackgroundResource(R.drawable.button_pressed);
                downloadSection.getLayoutParams().width = barSize;
                downloadSection.setBackgroundResource(R.drawable.button_pressed);
                shareSection.getLayoutParams().width = barSize;
                shareSection.setBackgroundResource(R.drawable.button_pressed);
                viewOnWebSection.getLayoutParams().height = barSize;
                viewOnWebSection.setBackgroundResource(R.drawable.view_on_web_pressed);
                openInWebSection.getLayoutParams().width = barSize;
                openInWebSection.setBackgroundResource(R.drawable.button_pressed);
                topbarCommentSection.getLayoutParams().width = barSize;
                topbarCommentSection.setBackgroundResource(R.drawable.button_pressed);
                hoursAgoSection.setBackgroundResource(R.drawable.button_pressed);
                likeSection.getLayoutParams().width = barSize;
                likeSection.setBackgroundResource(R.drawable.button_pressed);
                bookmarkSection.getLayoutParams().width = barSize;
                bookmarkSection.setBackgroundResource(R.drawable.button_pressed);
                // The bottom bar starts at two bar heights, 306 pixels on the 1920-pixel example;
                // showImageGalleryLayout shrinks it back to one bar height for image galleries.
                bottomBarButtonSection.getLayoutParams().height = barSize*2;
                bottomRecommendSection.getLayoutParams().height = barSize;
                youMightBeInterestedSection.getLayoutParams().height = barSize;
                youMightBackground.getLayoutParams().width = barSize;
                paddingView.getLayoutParams().height = barSize;
                // Top padding equals the bar height and the bottom padding is 150 passed through
                // AppUtils.scaleForDensity, so the scrolled content is offset by the same amount
                // the bars take.
                scrollViewItem.setPadding(0, barSize,0, AppUtils.scaleForDensity(this, 150));

                // The survey section is 15 percent of the screen height: (int)(1920 * 0.15) = 288
                // pixels on a 1920-pixel screen.
                surveySection.getLayoutParams().height = (int) (screenHeight*0.15);
                // Both texts take a raw pixel size from AppState's retryCount field;
                // COMPLEX_UNIT_PX means it is not scaled by density or the user's font setting.
                categoryNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().retryCount);
                durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().retryCount);
                categoryNameText.setTypeface(robotoLight);
                titleEdit.setTypeface(robotoCondensedBold);
                durationText.setTypeface(robotoLight);
                descriptionText.setTypeface(robotoLight);
                commentsText.setTypeface(robotoLight);
                hoursAgoText.setTypeface(robotoLight);
                recommendText.setTypeface(robotoCondensedBold);
                questionText.setTypeface(robotoRegular);
                topbarSlideCount.setTypeface(robotoLight);
                viewOnWebText.setTypeface(robotoLight);
                srcUrlText.setTypeface(robotoLight);
                youMightLikeText.setTypeface(robotoCondensedBold);
                youMightLikeTitle.setTypeface(robotoCondensedBold);
                typeText.setTypeface(robotoCondensedBold);
                minsText.setTypeface(robotoRegular);
                statusInfoText.setTypeface(robotoLight);


                // All these sections go to onClick, which tells them apart by view id; a new
                // button needs both a registration here and a case there.
                playButtonSection.setOnClickListener(this);
                playAudioButtonSection.setOnClickListener(this);
                stopAudioSection.setOnClickListener(this);
                backSection.setOnClickListener(this);
                startSurveySection.setOnClickListener(this);
                downloadSection.setOnClickListener(this);
                shareSection.setOnClickListener(this);
                viewOnWebSection.setOnClickListener(this);
                bookmarkSection.setOnClickListener(this);
                likeSection.setOnClickListener(this);
                openInWebSection.setOnClickListener(this);
                topbarCommentSection.setOnClickListener(this);
                hoursAgoSection.setOnClickListener(this);
                bottomRecommendSection.setOnClickListener(this);
                youMightCloseImage.setOnClickListener(this);
                youMightBeInterestedSection.setOnClickListener(this);

                // Touches on the scroll view go to ScrollToggleListener and scroll positions to
                // ScrollVisibilityListener, both constructed with this activity so they can reach
                // its views through the static accessors.
                ScrollToggleListener scrollToggleListener = new ScrollToggleListener(
                        VideoScreenActivity.this, this);
                scrollView.setOnTouchListener(scrollToggleListener);
                downloadSection.setVisibility(View.VISIBLE);
                titleEdit.setOnClickListener(new ShowControlsClickListener(this));
                descriptionText.setOnClickListener(new ShowControlsClickListener2(this));
                tapAwareRelativeLayout.setOnClickListener(new ShowControlsClickListener3(this));
                ScrollVisibilityListener scrollVisibilityListener=new ScrollVisibilityListener(this) ;
                scrollView.setScrollListener(scrollVisibilityListener);

                // Loads the top-bar icon named in the application metadata into logoImage, keyed
                // by the icon's file name without extension and falling back to the topbar_logo
                // drawable.
                new ImageLoadManager(this).load(logoImage, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO
                        .getApplicationVO().getTop_bar_icon()), AppState
                        .getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296,false, R.drawable.topbar_logo,false);

                videoImageLayout.setOnClickListener(new ImageZoomClickListener(this));

                // show openInWebSection for article and embed content
                if(AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("article") ||
                        AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("embed"))
                {
                    openInWebSection.setVisibility(View.VISIBLE);
                }

                submittingFormOverlay.setOnTouchListener(new NoTouchListener2(this));

                // Direct-link articles and embeds skip the detail view: ActionButtonWebview opens
                // with request code 102, the scroll view and both bars are hidden meanwhile, and
                // onActivityResult closes this screen whenever that request returns.
                if (AppState.getInstance().currentDataVO.isIs_direct_link() &&
                        (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("article") ||
                                AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("embed")))
                {
                    // The URL must be non-empty and not "NA"; otherwise only a toast appears and
                    // the normal detail view is kept.
                    if (AppState.getInstance().currentDataVO.getContentUrl().length() > 0 && !AppState.getInstance().currentDataVO.getContentUrl().equalsIgnoreCase("") && !AppState.getInstance().currentDataVO.getContentUrl().equalsIgnoreCase("NA")) {
                        Intent webScreen = new Intent(VideoScreenActivity.this, ActionButtonWebview.class);
                        webScreen.putExtra("url", AppState.getInstance().currentDataVO.getContentUrl());
                        webScreen.putExtra("title", AppState.getInstance().currentDataVO.getTitle());
                        startActivityForResult(webScreen, 102);

                        inBrowser = 1;
                        scrollView.setVisibility(View.GONE);
                        topBar.setVisibility(View.GONE);
                        bottomBarButtonSection.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Content direct link not found", Toast.LENGTH_SHORT).show();
                    }

                }
                // Progress views start hidden; onResume decides from the database whether a
                // download is in progress and shows them again.
                progressLayout.setVisibility(View.GONE);
                topbarProgressPercentageText.setVisibility(View.GONE);

                // channelId is looked up from the local database by device id, while uid came from
                // preferences in loadCidInfo.
                channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(getApplicationContext()),getApplicationContext());
                Log.d("channelId =", "==" + channelId);
                Log.d("saved cid =","=="+cid);

                // A placeholder so loadedContent is never null before the loader replaces it.
                loadedContent = new DataVO();

                // Check whether the cid is already stored locally
                downloadsDb = AppDatabase.getInstance().getDownloadLongJson(cid);

                if (downloadsDb.getCidFromDB().equalsIgnoreCase(cid) && downloadsDb != null) {
                    Log.d("old item", "showing from downloads table");
                    fromCache = true;
                    fromDownloads = true;
                    // A row in video_downloading_table means the item was saved, so the download
                    // button shows the delete icon from the start.
                    if (AppDatabase.getInstance().hasRecord(cid,
                            "video_downloading_table", "_videocid"))
                    {
                        downloadImage.setImageResource(R.drawable.delete);

                    }

                } else {
                    // Not downloaded: a temp cache row with the same cid, compared ignoring case,
                    // sets only fromCache and leaves fromDownloads false.
                    LongJsonVO sqlContent = AppDatabase.getInstance().getTempLongJson(cid);
                    if (sqlContent.getCidFromDB().equalsIgnoreCase(cid) && sqlContent != null) {
                            Log.d("old item", "showing from cached data");
                            fromCache = true;
                    }
                }

                // The loader is started with this activity and runs on its own; the screen stays
                // mostly empty until bindContent puts the loaded data on it.
                contentLoader = new FeedLoadTask(this);
                contentLoader.execute();

            // Comment and like notifications open the comments screen right away, marked as coming
            // from notifications and carrying the notification type.
            if (notificationType.equalsIgnoreCase("COMMENT_KF")) {
                openComments(true, "COMMENT_KF");
            } else if (notificationType.equalsIgnoreCase("LIKE_KF")) {
                openComments(true, "LIKE_KF");
            }
            }
            else{
                // Send position back
                if (position != -1) {
                    Bundle data = new Bundle();
                    data.putInt("itemPosition", position);
                    AppUtils.sendLocalBroadcast("load_specific_cid", this, data);
                }
                Toast.makeText(this, "Oops something went wrong, please try again", Toast.LENGTH_LONG).show();
                finish();
            }
            // Audio continues automatically when AppState.isUpgradeDialogShown is set: a running
            // service is only bound so its playback is reused, otherwise playAudio starts from the
            // saved file or a stream URL.
            if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("audio") &&  AppState.getInstance().isUpgradeDialogShown) {
                if (AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
                    bindMediaService();
                } else {
                    playAudio();
                }
            }
            // For surveys and forms, pending ContentAccessed.aspx submissions for the current cid
            // are offered for sending; only the first stored entry is parsed to count responses.
            if(AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("s") ||
                    AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("form"))
            {
                AppDatabase.getInstance();
                accessedItems = AppDatabase.getPendingSubmissions(AppState.getInstance().currentCid, "ContentAccessed.aspx");
                if(accessedItems.size()>0)
                {
                    try
                    {
                        JSONObject pendingSubmissionsJson =new JSONObject(accessedItems.get(0));
                        if (pendingSubmissionsJson.has("data")) {
                            JSONObject data=pendingSubmissionsJson.optJSONObject("data");
                            if(data.has("form_response_bunch"))
                            {
                                // pendingCount becomes the length of data.form_response_bunch;
                                // with three stored responses the message reads "You have 3 "
                                // followed by the pending-submissions text, and any parse error
                                // keeps the earlier count.
                                pendingCount =data.optJSONArray("form_response_bunch").length();
                            }
                        }
                    }
                    catch(Exception e)
                    {

                    }
                    String title = getResources().getString(R.string.msgbox_title_pendingsubmissions);
                    String message = "You have " + pendingCount + " " + getResources().getString(R.string.msgbox_description_pendingsubmissions);
                    try {
                        pendingSubmissionsDialog = new ConfirmDialog(VideoScreenActivity.this);
                        getWindowManager().getDefaultDisplay().getWidth();
                        int height = getWindowManager().getDefaultDisplay().getHeight();

                        // The dialog offers submit and skip, and the primary, secondary and close
                        // controls each get their own listener holding this activity; a failure
                        // while building it is ignored and the screen carries on.
                        pendingSubmissionsDialog.showDialog(getResources().getString(R.string.submit),
                                getResources().getString(R.string.skip_text), message, title, false, height);

                        pendingSubmissionsDialog.getPrimaryButton().setOnClickListener(new SubmitResponsesClickListener(VideoScreenActivity.this));

                        pendingSubmissionsDialog.getSecondaryButton().setOnClickListener(new DismissClickListener2(VideoScreenActivity.this));

                        pendingSubmissionsDialog.getCloseLayout().setOnClickListener(new DismissClickListener3(VideoScreenActivity.this));
                    }
                    catch(Exception e)
                    {

                    }

                }
            }
            // Clears UserListActivity.isLoading after creation, whether or not content was found.
            UserListActivity.isLoading = false;
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Oops something went wrong, please try again", Toast.LENGTH_LONG).show();

            // log this error
            AppUtils.logError(9087, "Error in VideoScreenActivity_New :" + e.toString(),
            AppState.getInstance().getDeviceId(this), this, e);
            finish();
        }

    }

    @Override
    protected void onPause() {
        // Time spent is reported before super.onPause, for the case where the screen turned off.
        AppUtils.sendTimeSpentIfScreenOff(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not applied to this instance: all activities are finished, this one
        // included, and the intent is started anew.
        AppUtils.finishAllActivities(VideoScreenActivity.this);
        finish();
        startActivity(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // One switch serves every clickable section registered in onCreate; it acts on
        // currentContent, which is the empty placeholder until content is bound.
        switch (v.getId()) {

            case R.id.backSection:
                closeActivity();
                break;
            case R.id.playButtonSection:
                // The else belongs to the inner if, so the play section only acts for embed
                // content: an empty URL shows a toast, otherwise the URL opens with the uid and
                // inBrowser becomes 1.
                if (currentContent.getType().equalsIgnoreCase("embed"))
                    if (!(currentContent.getContentUrl().length() > 0) || currentContent.getContentUrl().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "source not found", Toast.LENGTH_SHORT).show();
                    } else {
                        inBrowser = 1;
                        AppUtils.openUrlWithUid(currentContent.getContentUrl(), this);
                    }
                break;
            case R.id.playAudioButtonSection:
                playAudio();
                break;
            case R.id.viewOnWebSection:
            case R.id.open_in_web_section:
                try {
                    if (currentContent != null) {
                        if (!(currentContent.getContentUrl().length() > 0) || currentContent.getContentUrl().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "source not found", Toast.LENGTH_SHORT).show();
                        } else {
                            // The suffix from the last dot is compared ignoring case, so
                            // ".../guide.PDF" counts as a PDF and is sent through ACTION_VIEW to a
                            // web viewer as HTML; a URL without a dot makes substring throw and
                            // the outer catch drops the click.
                            if (currentContent.getContentUrl().substring(currentContent.getContentUrl().lastIndexOf("."), currentContent.getContentUrl().length()).equalsIgnoreCase(".pdf")) {
                                Uri pdfUri = Uri.parse(currentContent.getContentUrl());
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(
                                            Uri.parse("http://docs.google.com/viewer?url=" + pdfUri),
                                            "text/html");
                                    this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                            } else {
                                // Any other URL opens in the browser with the user id attached and
                                // marks inBrowser for the watched report.
                                inBrowser = 1;
                                AppUtils.openUrlWithUid(currentContent.getContentUrl(), this);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.inside_downloadSection:
                // Without an allowed network nothing is saved or deleted; only a toast appears.
                if (AppUtils.isNetworkAllowed(this)) {
                    // Already saved items show a delete confirmation message instead of being
                    // saved again.
                    if (fromDownloads) {
                        AppUtils.showMessage(getApplicationContext(), getResources().getString(R.string.delete_title),
                                getResources().getString(R.string.delete_message), 177, 0,
                                false);
                    } else {
                        try {
                            // Audio and PDF go through showContentNotice, which may show the
                            // download dialog; every other type is saved at once by a
                            // ContentDownload.aspx task, with pendingSave set so markAsSaved later
                            // shows the saved message.
                            if (currentContent.getType().equals("audio")) {
                                showContentNotice();
                            } else if (currentContent.getType().equals("pdf")) {
                                showContentNotice();
                            } else if (!currentContent.getType().equals("audio") && !currentContent.getType().equals("pdf")) {
                                pendingSave = true;
                                AppUtils.runParamTask(this, "saveToDb", AppUtils.buildSaveToDbJson(this, cid, "KB"),
                                        "ContentDownload.aspx", "");
                            }
                        } catch (Exception ex) {
                            Toast.makeText(this, "error while saving", 10).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Sorry you are not connected to internet", 5).show();
                }
                break;
            case R.id.share_downloadSection:
                // Shares the title, a blank line and the URL as one text; items whose URL is empty
                // or "NA" only get a toast.
                if (!currentContent.getContentUrl().equals("") && !currentContent.getContentUrl().equalsIgnoreCase("NA")) {
                    try {
                        startActivity(AppUtils.createShareChooser(this, getPackageName(), currentContent.getTitle() + "\n\n" + currentContent.getContentUrl()));
                    } catch (Exception e) {
                        Toast.makeText(this, "Oops something went wrong, try again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "sorry no content direct link found", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.topbarCommentSection:
            case R.id.hoursAgoSection:
                openComments(false, "");
                break;
            case R.id.btn_Inside_BookmarkSection:
                // Bookmarking updates the icon, the in-memory flag and the local database first,
                // then sends setBookmark to Community.aspx with status "1" or "0"; if building the
                // JSON fails the request is still sent with an empty string.
                if (currentContent.isBookMarked()) {
                    bookmarkImage.setImageResource(R.drawable.list_bookmark);
                    currentContent.setBookMarked(false);
                    AppDatabase.getInstance();
                    AppDatabase.saveBookmarkMarked(currentContent.getCid(), 0);

                    String bookMarkJson = "";
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "setBookmark");
                        JSONObject data = new JSONObject();
                        data.put("channel_id", channelId);
                        data.put("uid", uid);
                        data.put("cid", cid);
                        data.put("bookmark_status", "0");
                        json.put("data", data);

                        bookMarkJson = json.toString();
                        Log.d("request json", "==" + bookMarkJson);

                    } catch (Exception e) {

                    }
                    AppUtils.runContentRequestTask(currentContent, this, bookMarkJson, "Community.aspx", -1);
                } else {
                    bookmarkImage.setImageResource(R.drawable.bookmark_filled_blue);
                    currentContent.setBookMarked(true);
                    AppDatabase.getInstance();
                    AppDatabase.saveBookmarkMarked(currentContent.getCid(), 1);

                    String bookMarkJson = "";
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", "setBookmark");
                        JSONObject data = new JSONObject();
                        data.put("channel_id", channelId);
                        data.put("uid", uid);
                        data.put("cid", cid);
                        data.put("bookmark_status", "1");
                        json.put("data", data);

                        bookMarkJson = json.toString();
                        Log.d("request json", "==" + bookMarkJson);

                    } catch (Exception e) {

                    }
                    AppUtils.runContentRequestTask(currentContent, this, bookMarkJson, "Community.aspx", -1);
                }
            break;
            case R.id.worth_itSection:
                // channelId is read again from the database on every like click.
                channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(getApplicationContext()),getApplicationContext());
                Log.d("is fav==","=="+currentContent.isFav());

                // The current state is taken from the database, not from currentContent.isFav, so
                // the icon, the stored favourite, likeAction and the setLike value ("1" or "0")
                // always flip relative to what is stored; the likes count is stored cast to int.
                if (AppDatabase.getInstance().isFavourite(cid)) {
                    likeImage.setImageResource(R.drawable.detail_likes);
                    currentContent.setFav(false);
                    likeAction = "decremented";
                    AppDatabase.getInstance();
                    AppDatabase.saveBookmarkFav(currentContent.getCid(), 0, (int) currentContent.getLikes());
                    AppUtils.runRequestTask(this, currentContent.getCid(), uid, channelId, "0", "setLike");
                } else {
                    likeImage.setImageResource(R.drawable.like_filled_red);
                    currentContent.setFav(true);
                    likeAction = "incremented";
                    AppDatabase.getInstance();
                    AppDatabase.saveBookmarkFav(currentContent.getCid(), 1, (int) currentContent.getLikes());
                    AppUtils.runRequestTask(this, currentContent.getCid(), uid, channelId, "1", "setLike");
                }
                break;
            case R.id.bottomRecommendSection:
                // Recommending needs network and can_recommend; UserListActivity.isLoading is set
                // so that onResume plays the reverse transition when the list screen closes.
                if (AppUtils.isNetworkAllowed(this)) {
                    if (currentContent.isCan_recommend()) {
                        Intent intent = new Intent(this, UserListActivity.class);
                        intent.putExtra("ContentId", currentContent.getCid());
                        startActivity(intent);
                        overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
                        UserListActivity.isLoading = true;
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.content_not_recommendable), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showMessage(this, getResources().getString(R.string.systemmessage),
                            getResources().getString(R.string.no_connectivity), 11, 0, false);
                }
                break;
            case R.id.stopAudioButtonSection:
                stopAudio();
                break;
            case R.id.startSurveySection:
                openQuizOrSurvey();
                break;
            case R.id.youMightBeInterestedSection:
                try {
                    // Save Position
                    AppState.getInstance().currentCid = youMightCid;
                    // The recommended item becomes AppState's current item and its position is
                    // saved; openContent gets true as last argument when no "data" row exists for
                    // its cid, that is when it is not stored locally.
                    AppState.getInstance().currentDataVO =  youMightContent;
                    AppUtils.saveContentPosition(this, getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE), youMightCid, "",youMightPosition,AppState.getInstance().dataVOList);
                    if(AppDatabase.getInstance().hasRecord(youMightCid, "data", "_cid"))
                    {
                        AppUtils.openContent(youMightContent, youMightPosition,this,false);
                    }
                    else {
                        Log.d("opening content of ", "else statement");
                        AppUtils.openContent(youMightContent, youMightPosition, this, true);
                    }
                } catch (Exception ex) {
                    AppUtils.logError(9087,
                            "Error in youMightBeInterestedSection click VideoScreenActivity_New :" + ex.toString(),
                            AppState.getInstance().getDeviceId(this), this, ex);
                }
                break;
            case R.id.imgYouMightClose:
                // Closing hides the strip and sets showYouMight to false for the rest of this
                // screen.
                youMightBeInterestedSection.setVisibility(View.GONE);
                showYouMight = false;
                break;
        }
    }

    private void showContentNotice() {
        // Nothing happens while the download status is already true; otherwise video always gets
        // the dialog, while audio and PDF get it only when their stored percentage is not 100, PDF
        // with its own message text.
        boolean isDownloadTrue = AppDatabase.getInstance().isDownloadStatusTrue(cid);
        if (!isDownloadTrue) {
            if (currentContent.getType().equalsIgnoreCase("v")) {
                showDownloadDialog(getResources().getString(R.string.notification_message_content));
            } else if (currentContent.getType().equalsIgnoreCase("audio")) {
                if (AppDatabase.getInstance().getVideoPercentage(cid) != 100)
                    showDownloadDialog(getResources().getString(R.string.notification_message_content));
            } else if (currentContent.getType().equalsIgnoreCase("pdf")) {
                if (AppDatabase.getInstance().getVideoPercentage(cid) != 100) {
                    showDownloadDialog(getResources().getString(R.string.notification_message_content_pdf));
                }
            }
        }
    }

    /**
     * The outer branch starts fresh playback when no path is known yet or the service is not
     * running; otherwise the running service is only paused or resumed through toggleAudio.
     */
    private void playAudio() {
        try {
            if (audioPath == null || !AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())) {
                // A running service playing another cid is stopped, unbound and shut down first so
                // it cannot keep playing the previous item alongside the new one.
                if (AppUtils.isServiceRunning(this, MediaPlayerService.class.getName())
                        && mediaService != null && !mediaService.getContentId().equalsIgnoreCase(cid)) {
                    if (mediaService.isPlaying()) {
                        stopAudio();
                    }
                    unbindMediaService();
                    stopMediaService();
                }
                try {
                    if (AppUtils.isExternalStorageMounted()) {
                        // Local files are looked up as <dir>/QuaraLin/Audios/<cid>.mp3, first
                        // under the external storage directory and then under the app's files
                        // directory; cid 123 gives .../QuaraLin/Audios/123.mp3.
                        String filePath = AppConstants.externalStorageDir + "/QuaraLin/Audios/" + cid + ".mp3";
                        File file = new File(filePath);
                        if (file.exists()) {
                            startAudioPlayback(file.getAbsolutePath());
                            // Local playback also reports the access to VideoAccessed.aspx with
                            // the uid and cid pair.
                            String json = ContentParser.buildJsonPair(uid, cid, "uid", "cid").toString();
                            apiHelper.runContentDownload(this, json, "VideoAccessed.aspx", true, 276);
                        } else {
                            filePath = getFilesDir() + "/QuaraLin/Audios/" + cid + ".mp3";
                            file = new File(filePath);
                            if (file.exists()) {
                                startAudioPlayback(file.getAbsolutePath());
                                String json = ContentParser.buildJsonPair(uid, cid, "uid", "cid").toString();
                                apiHelper.runContentDownload(this, json, "VideoAccessed.aspx", true, 276);
                            } else {
                                // The file is in neither place, so its downloading record is
                                // removed and the audio is streamed instead: AppState's URL first,
                                // then currentContent's, skipping values that are empty, "NA" or
                                // "null".
                                AppDatabase.getInstance().deleteRecord(cid, "video_downloading_table", "_videocid");
                                try {
                                    if (!AppState.getInstance().currentDataVO.getAudioUrl().equals("")
                                            && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("NA")
                                            && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("null")) {
                                        startAudioPlayback(AppState.getInstance().currentDataVO.getAudioUrl());
                                    } else if (!currentContent.getAudioUrl().equals("") && !currentContent.getAudioUrl().equalsIgnoreCase("NA") && !currentContent.getAudioUrl().equalsIgnoreCase("null")) {
                                        startAudioPlayback(currentContent.getAudioUrl());
                                    } else if (!"".equals("")) {

                                    } else {
                                        Toast.makeText(this, getResources().getString(R.string.audio_not_available), Toast.LENGTH_SHORT).show();
                                    }
                                    // The missing file path is logged each time this fallback
                                    // runs, whether or not a stream URL was found.
                                    AppUtils.logError(175,
                                            "URL " + filePath + " Error:" + filePath, AppState.getInstance().getDeviceId(this), this, null);

                                } catch (Exception myEx) {
                                    myEx.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Without mounted external storage the internal directory is not checked;
                        // the audio is streamed from the first usable URL or a toast says it is
                        // unavailable.
                        if (!AppState.getInstance().currentDataVO.getAudioUrl().equals("") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("NA") && !AppState.getInstance().currentDataVO.getAudioUrl().equalsIgnoreCase("null")) {
                            startAudioPlayback(AppState.getInstance().currentDataVO.getAudioUrl());
                        } else if (!currentContent.getAudioUrl().equals("") && !currentContent.getAudioUrl().equalsIgnoreCase("NA") && !currentContent.getAudioUrl().equalsIgnoreCase("null")) {
                            startAudioPlayback(currentContent.getAudioUrl());
                        } else if (!"".equals("")) {

                        } else {
                            Toast.makeText(this, getResources().getString(R.string.audio_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                toggleAudio();
            }
        } catch (Exception wrapException) {
        }
    }

    // Handle receiver for download events
    @Override
    protected void onResume() {

        // Load cid info from shared prefs
        loadCidInfo();

        // onResume re-reads the saved cid before anything else and publishes it as
        // AppConstants.currentPath; onStop clears that path again for every type except PDF.
        AppConstants.currentPath = cid;
        // Register for receiver events
        IntentFilter filter = new IntentFilter();
        // The receiver listens for download, playback, like, bookmark, save, delete, close-app and
        // pending-submission actions at priority 1.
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
        filter.addAction("action_Pending_Submission_Successfull");
        filter.addAction("action_Pending_Submission_UnSuccessfull");
        // Unregistering before registering keeps a single registration of the receiver, since
        // onResume runs again after every pause.
        AppUtils.unregisterLocalReceiver(this, receiver);
        AppUtils.registerLocalReceiver(this, filter, receiver);


        // Session timing restarts and the pause/resume preferences record that the app is back in
        // front.
        AppUtils.startSessionTimer();
        pref = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);

        AppUtils.onAppResumed(this,pref);

        super.onResume();

        if (currentContent != null) {
            try {
                // The download UI is rebuilt from the database: an unfinished row in
                // video_downloading_table shows progress, anything else shows the plain download
                // icon.
                int videoPercentage = AppDatabase.getInstance()
                        .getVideoPercentage(cid);
                if (AppDatabase.getInstance().hasRecord(cid,
                        "video_downloading_table", "_videocid")
                        && videoPercentage != 100) {
                    // Paused view when offline or when the stored status is not true, live
                    // progress when the download registry holds the cid, and otherwise the queued
                    // view.
                    if (!AppUtils.isNetworkAllowed(this)
                            || !AppDatabase.getInstance().isDownloadStatusTrue(
                            cid)) {
                        updateDownloadUi(true);
                    } else if (AppState.getInstance().downloadRegistry.getDownloads()
                            .containsKey(cid)) {
                        refreshDownloadUi();
                    } else {
                        // if id is not in downloadmap, then it's still in
                        // queue.
                        updateDownloadUi(false);
                    }
                    // A percentage of 0 or -1 means nothing has arrived yet, so the icon is shown
                    // instead of the progress layout; at 42 the progress stays visible.
                    if ((progressLayout != null && videoPercentage == 0)
                            || videoPercentage == -1) {
                        progressLayout.setVisibility(View.GONE);
                        topbarProgressPercentageText.setVisibility(View.GONE);
                        downloadImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                        topbarProgressPercentageText.setVisibility(View.GONE);
                        downloadImage.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {

            }

        }

        // Set when the recommend list was opened; the flag is cleared and the closing animation
        // played here.
        if (UserListActivity.isLoading) {
            UserListActivity.isLoading = false;
            overridePendingTransition(0, R.anim.page_navtoptobottom);
        }

    }

    @Override
    public void onStart() {
        // Bind to media service for audio feeds
        if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("audio")) {

            // For audio content a running media service is bound on every start; onStop unbinds it
            // again unless a notification is pending.
            if (AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
                bindMediaService();
            }
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {

        // The receiver registered in onResume is released here.
        AppUtils.unregisterLocalReceiver(this, receiver);

        // Stop audio if not prepared
        if (mediaService != null) {
            // Only a service that has not finished preparing is stopped; prepared playback is left
            // running after this screen is destroyed.
            if (!mediaService.isPrepared()) {
                stopMediaService();
            }
        }

        // PDFs keep AppConstants.currentPath through onStop and only clear it here.
        if (currentContent.getType().equalsIgnoreCase("pdf")) {
            AppConstants.currentPath = null;
        }

        // Resets AppState.isSplashFinished, which markDownloadedIfComplete requires to be true.
        AppState.getInstance().isSplashFinished = false;
        super.onDestroy();
    }

    private void closeActivity() {
        try {
            // The list is told to refresh counts for this position and add the item before any
            // later step can fail.
            Bundle data = new Bundle();
            data.putInt("itemPosition", position);
            data.putBoolean("addMeToList", true);
            AppUtils.sendLocalBroadcast("Refresh_Update_Also_Seen_Count", this, data);

            // Article, embed and "n" items report a watched event built by buildWatchedJson when
            // the screen closes.
            if (currentContent!=null && currentContent.getType().equalsIgnoreCase("article")||currentContent.getType().equalsIgnoreCase("embed")||currentContent.getType().equalsIgnoreCase("n")) {

                AppUtils.runContentTask(this, buildWatchedJson());
            }
            // A like change is returned to the caller as string extras listItemPos and likesCount,
            // the count taken from AppState.currentDataVO.
            if (!likeAction.equalsIgnoreCase("")) {
                Intent resultIntent = getIntent();
                resultIntent.putExtra("listItemPos", "" + position);
                resultIntent.putExtra("likesCount", ""
                        + AppState.getInstance().currentDataVO.getLikes());
                this.setResult(Activity.RESULT_OK, resultIntent);
            }
        } catch (Exception ex) {

            AppUtils.logError(9087,
                    "Error in closeActivity VideoScreenActivity_New :" + ex.toString(),
                    AppState.getInstance().getDeviceId(this), this, ex);
        }
        // finish runs even when the steps above throw, so back always closes the screen.
        finish();
    }

    @Override
    public void onStop() {
        // PDFs keep the current path until onDestroy; every other type clears it as soon as the
        // screen stops.
        if (!currentContent.getType().equalsIgnoreCase("pdf")) {
            AppConstants.currentPath = null;
        }

        // Preserve items for onresume
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // position, uid and search are written to the default shared preferences with a
        // synchronous commit; loadCidInfo reads the cidInfoPref file instead.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("position", position);
        editor.putString("uid", uid);
        editor.putBoolean("search", searchEnabled);
        editor.commit();

        // Moving to another screen of the app does nothing here; moving to another package sends
        // time spent and marks the app as in the background.
        if (AppUtils.getTopPackageName(this).contains("com.quaralin")) {

        } else {
            AppUtils.sendTimeSpent(
                    this);
            pref = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
            AppUtils.markAppInBackground(pref);

        }

        // Audio screens unbind from the media service on stop unless a notification is pending;
        // the service itself keeps running.
        if (!AppState.getInstance().isNotificationPending &&  AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("audio")) {
            unbindMediaService();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Colours the type strips and shows the content thumbnail when one is set
     */
    private void applyTypeStyle(String imageUrl, String contentType) {

        // All styling steps share one try, so any exception stops the rest of the styling
        // silently.
        try {
            ((ProgressBar) findViewById(R.id.thumbnailprogress)).setVisibility(View.GONE);

            Display display = getWindowManager().getDefaultDisplay();
            ImageLoadManager imageLoad = new ImageLoadManager(this);
            int width = display.getWidth();

            // The thumbnail area is sized to 16:9 of the screen width; a 1080-pixel width gives
            // (1080 * 9) / 16 = 607 pixels high after integer division.
            int height = (width * 9) / 16;

            // Survey strips are used for type "s" and, through currentContent, for forms; quiz,
            // slide-deck and PDF types get their own colour and any other type keeps the layout's
            // colour.
            if (contentType.equals("s") || currentContent.getType().equalsIgnoreCase("form")) {
                middleVerticalImage.setBackgroundColor(getResources().getColor(R.color.survey_verticle_strip));
                bottomVerticalImage.setBackgroundColor(getResources().getColor(R.color.survey_verticle_strip));
                topVerticalImage.setBackgroundColor(getResources().getColor(R.color.survey_verticle_strip));
            } else if (contentType.equals("q")) {
                middleVerticalImage.setBackgroundColor(getResources().getColor(R.color.quiz_verticle_strip));
                bottomVerticalImage.setBackgroundColor(getResources().getColor(R.color.quiz_verticle_strip));
                topVerticalImage.setBackgroundColor(getResources().getColor(R.color.quiz_verticle_strip));
            } else if (contentType.equals("p")) {
                middleVerticalImage.setBackgroundColor(getResources().getColor(R.color.slide_deck_verticle_strip));
                bottomVerticalImage.setBackgroundColor(getResources().getColor(R.color.slide_deck_verticle_strip));
                topVerticalImage.setBackgroundColor(getResources().getColor(R.color.slide_deck_verticle_strip));
            } else if (contentType.equals("pdf")) {
                middleVerticalImage.setBackgroundColor(getResources().getColor(R.color.pdf_verticle_strip));
                bottomVerticalImage.setBackgroundColor(getResources().getColor(R.color.pdf_verticle_strip));
                topVerticalImage.setBackgroundColor(getResources().getColor(R.color.pdf_verticle_strip));
            }

            if (currentContent.getType().equalsIgnoreCase("wu") || currentContent.getType().equalsIgnoreCase("article") || currentContent.getType().equalsIgnoreCase("embed")) {
                Log.d("inside set image", "type=" + currentContent.getType());

                // For wu, article and embed content the download icon is reset unless the item is
                // already saved, in which case the delete icon stays.
                if (!fromDownloads) {
                    downloadImage.setImageResource(R.drawable.downloads);
                }
            }

            // The image is hidden for an empty URL or the values "NA", "null" and "0"; otherwise
            // it is loaded under the key cid + "big" into the ListImages folder with a not-loaded
            // placeholder and centre-cropped.
            if (!(imageUrl.equals("") || imageUrl.equalsIgnoreCase("NA") || imageUrl.equalsIgnoreCase("null") || imageUrl.equals("0"))) {
                videoLayout.setVisibility(View.VISIBLE);
                videoImageLayout.getLayoutParams().height = height;
                videoImageLayout.getLayoutParams().width = width;
                imageLoad.load(videoImage, cid + "big",
                        imageUrl, 0, 0, 0, false,
                        R.drawable.list_video_image_notloaded,false,false,"/ListImages");
                videoImage.setAdjustViewBounds(true);
                videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {
                videoLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {

        }

    }

    private void loadCidInfo() {
        try {
            // All values come from cidInfoPref: cid defaults to null, position to -1, search to
            // true, isCascadeQuiz to false, and perishInfo and notificationType to empty strings.
            SharedPreferences pref = getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
            cid = pref.getString("cid", null);
            position = pref.getInt("position", -1);
            AppDatabase.getInstance();
            // uid falls back to the user id stored for this device when preferences lack one.
            uid = pref.getString("uid", AppDatabase.getUserIdByDevice( AppState.getInstance().getDeviceId(getApplicationContext())));
            searchEnabled = pref.getBoolean("search", true);
            isCascadeQuiz = pref.getBoolean("isCascadeQuiz", false);
            perishInfo = pref.getString("perishInfo", "");
            notificationType = pref.getString("notificationType", "");
            // AppState.currentCid is overwritten even when cid is null.
            AppState.getInstance().currentCid = cid;

        } catch (Exception ex) {
            AppUtils.logError(9087,
                    "Error in getCidInfoFromPreferences() VideoScreenActivity_New :" + ex.toString(),
                    AppState.getInstance().getDeviceId(this), this, ex);
        }
    }

    public final void populateYouMight() {
        try {
            // The recommendation is used only when its cid is neither "null" nor empty; its
            // position is always set to -1.
            if (!youMightContent.getCid().equalsIgnoreCase("null") && !youMightContent.getCid().equalsIgnoreCase("")) {
                youMightCid = youMightContent.getCid();
                youMightTitle = youMightContent.getTitle();
                youMightThumbUrl = youMightContent.getThumburl();
                youMightPosition = -1;
                userName = AppState.getInstance().metaVO.getUserVO().getName();
                youMightLikeTitle.setText(youMightTitle);

                if (youMightCid != null) {
                    youMightBeInterestedSection.setVisibility(View.VISIBLE);
                }
                // The type string is upper-cased and converted with ContentType.valueOf, so an
                // unknown type throws and the catch leaves the strip as already filled. Example:
                // type "q" with time "5" shows "quz" and "5 Qs".
                ContentType type =  ContentType.valueOf(youMightContent.getType().toUpperCase());
                switch (type) {
                    case ARTICLE:
                        typeText.setText("url");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " mins");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
                        break;
                    case EMBED:
                        typeText.setText("url");
                        minsText.setText("");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
                        break;
                    case AUDIO:
                        typeText.setText("aud");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " mins");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.audio_verticle_strip));
                        break;
                    case P:
                        typeText.setText("sld");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " slds");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.slide_deck_verticle_strip));
                        break;
                    case IG:
                        typeText.setText("img");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " imgs");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.image_gallery_verticle_strip));
                        break;
                    case N:
                        typeText.setText("art");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " mins");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.article_verticle_strip));
                        break;
                    // PDFs show their audio_size field in place of a time.
                    case PDF:
                        typeText.setText("pdf");
                        minsText.setText(youMightContent.getAudio_size());

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.pdf_verticle_strip));
                        break;
                    case Q:
                        typeText.setText("quz");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " Qs");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.quiz_verticle_strip));
                        break;
                    case S:
                    case FORM:
                        typeText.setText("srv");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " Qs");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.survey_verticle_strip));
                        break;
                    case V:
                        typeText.setText("vid");
                        if (youMightContent.getTime() != null && !youMightContent.getTime().equals("") && !youMightContent.getTime().equalsIgnoreCase("null"))
                            minsText.setText(youMightContent.getTime() + " mins");

                        youMightBackground.setBackgroundColor(getResources().getColor(R.color.video_verticle_strip));
                        break;
                    // A type with no case here only hides the coloured background.
                    default:
                        youMightBackground.setVisibility(View.GONE);
                        break;
                }
            }
            else {
                // No usable recommendation clears all the youMight fields.
                userName = null;
                youMightThumbUrl = null;
                youMightTitle = null;
                youMightCid = null;
                youMightPosition = -1;
            }

            // A title of "null" or empty turns the recommendation off for this screen.
            if (youMightTitle.equalsIgnoreCase("null") || youMightTitle.equals("")) {
                showYouMight = false;
            }
        }
        catch(Exception exc)
        {

        }


    }

    public static void saveDownloadRecord(VideoScreenActivity videoScreenActivity,
                            long inboxFlag, long downloadsFlag)
    {
        // The save time is stored on the content as "yyyy-MM-dd HH:mm:ss" before the downloads row
        // is written.
        Date presentdate = new Date(System.currentTimeMillis());
        String a = AppUtils.formatDate(presentdate, "yyyy-MM-dd HH:mm:ss");

        videoScreenActivity.currentContent.setContent_downloaddate(a);

        AppDatabase.getInstance();
        // The downloads row is keyed by AppState.currentCid and carries the given inbox and
        // downloads flags.
        AppDatabase.saveToDownloads(AppState.getInstance().currentCid,videoScreenActivity.currentContent, inboxFlag, downloadsFlag);

        // A tracking row is added only once per cid: audio, video and PDF with a real URL start
        // queued at "-1" with status "true" and the URL, while types other than audio and video
        // are recorded as finished at "100" with status "false".
        if (!AppDatabase.getInstance().hasRecord(videoScreenActivity.cid,
                "video_downloading_table", "_videocid")) {
            if (!videoScreenActivity.currentContent.getContentUrl().equals("") &&
                    !videoScreenActivity.currentContent.getContentUrl()
                            .equalsIgnoreCase("NA")
                    && (videoScreenActivity.currentContent.getType().equalsIgnoreCase("audio") ||
                    videoScreenActivity.currentContent.getType().equalsIgnoreCase("v")||
                    videoScreenActivity.currentContent.getType().equalsIgnoreCase("pdf"))) {
                AppDatabase.getInstance().saveVideoDownloading(
                        videoScreenActivity.currentContent.getCid(), "-1", "true",
                        videoScreenActivity.currentContent.getContentUrl());
            } else if (!videoScreenActivity.currentContent.getType().equalsIgnoreCase("audio") &&  !videoScreenActivity.currentContent.getType().equalsIgnoreCase("v")) {
                AppDatabase.getInstance().saveVideoDownloading(
                        videoScreenActivity.currentContent.getCid(), "100", "false", "");
            }
            // The content itself is stored in the data table together with the first tracking row.
            AppDatabase.getInstance().saveData(videoScreenActivity.currentContent);
        }
    }

    public static void markAsSaved(VideoScreenActivity videoScreenActivity) {
        videoScreenActivity.downloadImage.setImageResource(R.drawable.delete);
        // The state is set just before it is tested, so fromDownloads always ends true here.
        videoScreenActivity.downloadSwitchState = "switchedFromDownloads";
        // The saved message appears only for types other than video and audio and only when
        // pendingSave was set by the download button.
        if (!videoScreenActivity.currentContent.getType().equals("v") && !videoScreenActivity.currentContent.getType().equals("audio") &&videoScreenActivity.pendingSave)
        {
            AppUtils.showMessage(videoScreenActivity.getApplicationContext(),
                    videoScreenActivity.getResources().getString(R.string.saved_title),
                    videoScreenActivity.getResources().getString(R.string.saved_message),
                    11, 0, false);
        }
        if (videoScreenActivity.downloadSwitchState
                .equalsIgnoreCase("switchedFromDelete")) {
            videoScreenActivity.fromDownloads = false;
        } else {
            videoScreenActivity.fromDownloads = true;
        }

    }

    public static void markDownloadedIfComplete(VideoScreenActivity videoScreenActivity) {
        // Runs only when a tracking row exists, the item is not yet in saveToDownloads and the
        // splash has finished; it then stores the item with inbox 0 and downloads 1 and shows the
        // delete icon.
        if (AppDatabase.getInstance().hasRecord(videoScreenActivity.currentContent.getCid(),
                "video_downloading_table", "_videocid") &&
                !AppDatabase.getInstance().hasRecord(videoScreenActivity.currentContent.getCid(),
                        "saveToDownloads", "_cid") && AppState.getInstance().isSplashFinished) {

            videoScreenActivity.inboxFlag = 0;
            videoScreenActivity.downloadsFlag = 1;

            videoScreenActivity.downloadImage
                    .setImageResource(R.drawable.delete);
            videoScreenActivity.downloadSwitchState = "switchedFromDownloads";
            videoScreenActivity.fromDownloads = true;

            AppDatabase.getInstance();
            AppDatabase.saveToDownloads(videoScreenActivity.currentContent.getCid(), videoScreenActivity.currentContent,
                    videoScreenActivity.inboxFlag, videoScreenActivity.downloadsFlag);

        }
    }

    public static void refreshLikeState(VideoScreenActivity videoScreenActivity)
    {
        try {

            // Likes in AppState move one step towards the stored favourite state: 10 likes with
            // the item now a favourite become 11, otherwise 9; the icons change through runnables
            // posted to the handler.
            if (AppDatabase.getInstance().isFavourite(
                    videoScreenActivity.currentContent.getCid())) {
                AppState.getInstance().currentDataVO
                        .setLikes(AppState.getInstance().currentDataVO.getLikes() + 1);
                videoScreenActivity.currentContent.setFav(true);
                videoScreenActivity.handler.post(new LikeFilledRunnable(videoScreenActivity));
            } else if (!AppDatabase.getInstance().isFavourite(videoScreenActivity.currentContent.getCid())) {
                AppState.getInstance().currentDataVO
                        .setLikes(AppState.getInstance().currentDataVO.getLikes() - 1);
                videoScreenActivity.currentContent.setFav(false);
                videoScreenActivity.handler.post(new LikeIconRunnable(videoScreenActivity));
            }
        } catch (Exception e) {

        }
    }

    private String buildWatchedJson() {

        // Local channelId and uid shadow the fields and are read fresh from the database for each
        // request.
        String channelId = AppDatabase.getInstance().getChannelId(AppState
                .getInstance().getDeviceId(getApplicationContext()),getApplicationContext());
        AppDatabase.getInstance();

        String uid = AppDatabase.getUserIdByDevice(AppState.getInstance()
                .getDeviceId(this));
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {

            data.put("uid", uid);
            data.put("channelid", channelId);
            data.put("time_spent","0");

            // The cid field is preferred; currentContent's cid is used when it is null.
            if (cid != null) {
                data.put("cid", cid);
            } else {
                data.put("cid", currentContent.getCid());
            }

            // The type comes from AppState.currentDataVO, falling back to currentContent when it
            // is empty.
            String watchType=AppState.getInstance().currentDataVO.getType();
            if(watchType.equals(""))
            {
                watchType=currentContent.getType();
            }

            // Type "n" is reported with watch_from; all others carry in_browser as "0" or "1"
            // together with from.
            if(currentContent!=null&&watchType.equalsIgnoreCase("n"))
            {
                data.put("watch_from", "App");
            }
            else {
                data.put("in_browser", ""+inBrowser);
                data.put("from", "App");
            }

            // Only article, embed and "n" set a request type; other types send the data alone.
            // Example for an article opened in the browser: type "articleWatched" with data uid,
            // channelid, time_spent "0", cid, in_browser "1" and from "App".
            if (watchType.equalsIgnoreCase("article")) {
                json.put("type", "articleWatched");
            } else if (watchType.equalsIgnoreCase("embed")) {
                json.put("type", "embedWatched");
            }
            else if(watchType.equalsIgnoreCase("n"))
            {
                json.put("type", "newsletterWatched");
            }

            json.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void openComments(boolean backGroundComments, String backgroundType) {
        try {
            Intent commentsDialog = new Intent(this, CommentsDialogThemeActivity.class);
            AppDatabase.getInstance();
            // uid is refreshed from the database before it is passed to the comments screen.
            uid = AppDatabase.getUserIdByDevice(AppState.getInstance()
                    .getDeviceId(this));

            commentsDialog.putExtra("uid", uid);
            // An empty content cid falls back to AppState.currentCid.
            if (!currentContent.getCid().equals("")) {
                commentsDialog.putExtra("cid", currentContent.getCid());
            } else {
                commentsDialog.putExtra("cid", AppState.getInstance().currentCid);
            }

            commentsDialog.putExtra("channel_id", channelId);
            commentsDialog.putExtra("likesCount", ""
                    + currentContent.getLikes());
            commentsDialog.putExtra("commentsCount", ""
                    + currentContent.getComments());
            commentsDialog.putExtra("listItemPosition", ""
                    + position);

            // Request code 20 lets onActivityResult update the comment count when the screen
            // returns with result 11; only COMMENT_KF and LIKE_KF are passed through as
            // notification types, anything else becomes "".
            if (backGroundComments) {
                commentsDialog.putExtra("fromNotifications", true);
            } else {
                commentsDialog.putExtra("fromNotifications", false);
            }

            if (backgroundType.equals("COMMENT_KF")) {
                commentsDialog.putExtra("notificationType", "COMMENT_KF");
            } else if (backgroundType.equals("LIKE_KF")) {
                commentsDialog.putExtra("notificationType", "LIKE_KF");
            } else {
                commentsDialog.putExtra("notificationType", "");
            }

            startActivityForResult(commentsDialog, 20);

        } catch (Exception ex) {
            AppUtils.logError(9087,
                    "Error in openCommentsDialog VideoScreenActivity_New :" + ex.toString(),
                    AppState.getInstance().getDeviceId(this), this, ex);
        }
    }

    public static void showToast(VideoScreenActivity videoScreenActivity, String text) {
        try {
            // throws while no toast has been created yet
            videoScreenActivity.toast.getView().isShown();
            // One Toast is reused, so later calls replace its text instead of creating another
            // toast.
            videoScreenActivity.toast.setText(text);
        } catch (Exception e) {
            videoScreenActivity.toast = Toast.makeText(videoScreenActivity, text, Toast.LENGTH_SHORT);
        }
        videoScreenActivity.toast.show();
    }

    public static void loadFromDatabase(VideoScreenActivity videoScreenActivity)
    {
        try{

            // Same lookup order as onCreate, downloads table first, but here the stored JSON is
            // parsed into loadedContent and bound at once.
            videoScreenActivity.downloadsDb = AppDatabase.getInstance().getDownloadLongJson(videoScreenActivity.cid);

            if (videoScreenActivity.downloadsDb.getCidFromDB().equalsIgnoreCase(videoScreenActivity.cid) && videoScreenActivity.downloadsDb != null)
            {
                videoScreenActivity.fromCache = true;
                videoScreenActivity.fromDownloads = true;

                videoScreenActivity.loadedContent = videoScreenActivity.parseDataVo(parseJson(videoScreenActivity.downloadsDb.getDataVoFromDb()));

                Log.d("old item", "showing from downloads table");

                videoScreenActivity.bindContent();

                if (AppDatabase.getInstance().hasRecord(videoScreenActivity.currentContent.getCid(),
                        "video_downloading_table", "_videocid"))
                {
                    videoScreenActivity.downloadImage.setImageResource(R.drawable.delete);
                }

            } else {
                LongJsonVO sqlContent = AppDatabase.getInstance().getTempLongJson(videoScreenActivity.cid);

                // A temp cache hit only sets fromCache; with no hit in either table loadedContent
                // stays as it was and nothing is bound.
                if (sqlContent.getCidFromDB().equalsIgnoreCase(videoScreenActivity.cid) && sqlContent != null) {
                    videoScreenActivity.fromCache = true;

                    videoScreenActivity.loadedContent = videoScreenActivity.parseDataVo(parseJson(sqlContent.getDataVoFromDb()));
                    Log.d("article image url=",""+videoScreenActivity.loadedContent.getThumburl());
                    Log.d("old item", "showing from cached data");

                    videoScreenActivity.bindContent();
                }
            }

            // Up-next content is requested whether or not a stored copy was found.
            videoScreenActivity.loadUpNext(videoScreenActivity.loadedContent);

        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Helper method to parse a String json into a JSONObject
     *
     * @param json The String json
     * @return the JSONObject for that string, or null if it cannot be parsed
     */
    public static JSONObject parseJson(String json)
    {
        // parseDataVo turns a null result from here into an empty DataVO, so a malformed stored
        // string yields an empty item rather than an exception.
        JSONObject build;
        try {
            build = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            build = null;
        }
        return build;
    }

    /**
     * Helper method to build the JSON for the longContentJson call
     *
     * @param channelId
     * @param id
     * @param uid
     * @return
     */
    public static JSONObject buildContentRequest(String channelId, String id, String uid)
    {
        // The result holds type "longContentJson" and a data object with uid, channel_id and cid;
        // a JSONException leaves only the keys added before it.
        JSONObject data = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("channel_id", channelId);
            data.put("cid", id);
            json.put("type", "longContentJson");
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    public final DataVO parseDataVo(JSONObject objectPut)
    {
        // A null object returns the new, empty DataVO; otherwise parseContentVO builds the item
        // from the content map in AppState.contentVO and the object's own cid.
        DataVO datavo = new DataVO();
        if(objectPut!=null) {

            String cid=objectPut.optString("cid");
            datavo = apiHelper.parseContentVO(AppState.getInstance().contentVO
                    .getMap(), objectPut, cid,
                    false,"","");
        }
        return datavo;
    }

    public final void saveEncryptionStatus(int status) {
        // The status is kept per cid and commit writes it synchronously; getEncryptionStatus
        // returns 0 for a cid never written.
        try {
            encrypted_info_pref = getSharedPreferences("file_encryption_decryption_status_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = encrypted_info_pref.edit();
            editor.putInt(cid, status);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public final int getEncryptionStatus() {

        encrypted_info_pref = getSharedPreferences(
                "file_encryption_decryption_status_pref", Context.MODE_PRIVATE);
        int encryptionStatus = encrypted_info_pref.getInt(cid, 0);
        return encryptionStatus;
    }

    private int readDownloadState() {
        // Also caches the percentage in downloadProgress; -1 means no progress recorded.
        downloadProgress = AppDatabase.getInstance().getVideoPercentage(cid);
        return downloadProgress;
    }

    private void applyProgress(int progress) {
        // Called for pushed progress: 42 shows "42%" in both labels, -1 leaves the labels
        // unchanged, and 100 hands over to refreshProgressBar, which hides the progress views.
        this.downloadProgress = progress;

        // Update progressbar
        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress(0);
        // Set progress message

        if (progress != -1) {
            progressPercentageText.setText(progress + "%");
            topbarProgressPercentageText.setText(progress + "%");
        }
        if (progress == 100) {
            refreshProgressBar();
        }

    }

    private void updateDownloadUi(boolean paused) {
        try {
            // stopped is true when the stored download status for this cid is not true.
            boolean stopped = false;
            if (!AppDatabase.getInstance().isDownloadStatusTrue(cid)) {
                stopped = true;
            }
            // set progress views to visible
            progressLayout.setVisibility(View.VISIBLE);
            topbarProgressPercentageText.setVisibility(View.VISIBLE);
            downloadImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setMax(100);
            // set progress % to related progressbar position
            downloadProgress = readDownloadState();
            // A paused download shows its percentage as secondary progress; when stopped the
            // primary bar sits one below it, so 60 gives secondary 60 and primary 59, otherwise
            // primary stays 0.
            if (paused) {
                progressBar.setSecondaryProgress(downloadProgress);
                if (stopped) {
                    progressBar.setProgress(downloadProgress - 1);
                } else {
                    progressBar.setProgress(0);
                }
            } else {
                // Set progress % on progress bar
                progressBar.setProgress(downloadProgress);
                progressBar.setSecondaryProgress(0);
            }

            // Set queued etc. message
            if (downloadProgress != -1) {
                // Labels: stopped shows "n% paused", a cid in the download registry shows "n%",
                // and anything else still waiting shows "n% " followed by the queued text.
                if (stopped) {
                    progressPercentageText.setText(downloadProgress
                            + "% paused");
                    topbarProgressPercentageText.setText(downloadProgress + "%");
                } else if (AppState.getInstance().downloadRegistry.getDownloads()
                        .containsKey(cid)) {
                    progressPercentageText.setText(downloadProgress + "%");
                    topbarProgressPercentageText.setText(downloadProgress + "%");
                } else {
                    progressPercentageText.setText(downloadProgress + "% "
                            + getResources().getString(R.string.queued));
                }
            } else {
                // With no percentage yet, three or more unfinished downloads mean this one waits
                // in the queue; fewer show the initializing text.
                if (countPendingDownloads() >= 3) {
                    progressPercentageText.setText(getResources().getString(
                            R.string.queued));
                } else {
                    progressPercentageText.setText(getResources().getString(
                            R.string.initializing_download));
                }
            }

        } catch (Exception ex) {

        }
    }

    // FILE DOWNLOAD LISTENER

    @Override
    public void onFileDownloadCancel() {
    }

    @Override
    public void onFileDownloadStarted() {
        // A started download rebuilds the progress views and then applies the stored percentage.
        refreshDownloadUi();
    }

    @Override
    public void onFileDownloadComplete(Integer total, Context context) {
        // Completion first settles the bar from the database, then for PDFs records can_email and
        // runs StatusCheckTask with the argument "bi".
        refreshProgressBar();

        if (currentContent.getType().equalsIgnoreCase("pdf")) {
            canEmail = currentContent.isCan_email();
            Log.e("PDF", "Doing encrption");
            (new StatusCheckTask(this, (byte) 0)).execute("bi");
        }
    }

    public final void setPlayEnabled(boolean enabled) {
        // Turns the play image on or off; showDownloadDialog turns it off as soon as it runs.
        playImage.setEnabled(enabled);
    }

    /**
     * Start/Bind to audio services for playback
     */
    private void startAudioPlayback(String path) {
        try {

            // The path is remembered first, so after this call playAudio toggles the running
            // service instead of starting it again.
            audioPath = path;

            // A fresh start needs network for anything except files under the external storage
            // directory or the app's files directory; http and https paths also show the buffering
            // label.
            if (!AppUtils.isServiceRunning(VideoScreenActivity.this, MediaPlayerService.class.getName())) {
                // Check if network allowed
                if (AppUtils.isNetworkAllowed(this)) {
                    if (!audioPath.contains("http://") && !audioPath.contains("https://")) {

                    } else {
                        bufferingText.setVisibility(View.VISIBLE);
                    }
                    startMediaService(path, "action.PLAY");
                    bindMediaService();
                } else {
                    if (audioPath.contains(AppConstants.externalStorageDir)
                            || audioPath.startsWith(getFilesDir().getAbsolutePath())) {
                        startMediaService(path, "action.PLAY");
                        bindMediaService();
                    } else {
                        Toast.makeText(this,
                                "Sorry you are not connected to internet",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // With the service already running the path is not applied; the current playback
                // is only paused or resumed.
                toggleAudio();
            }

        } catch (Exception ex) {

        }
    }

    private void bindMediaService() {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, MediaPlayerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startMediaService(String path, String action) {
        // The service learns what to play from the intent: the action, the "path" extra and the
        // current cid.
        Intent service = new Intent(this, MediaPlayerService.class);
        service.setAction(action);
        service.putExtra("path", path);
        service.putExtra("cid", cid);
        startService(service);
    }

    private void stopMediaService() {
        stopService(new Intent(this, MediaPlayerService.class));
    }

    private void unbindMediaService() {
        // Unbinding a connection that is not bound throws, so the serviceBound flag guards the
        // call and is cleared afterwards.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private void toggleAudio() {
        try {

            // Playing toggles to pause: the play icon returns, the foreground notification is
            // removed and the service pauses.
            if (mediaService.isPlaying()) {
                // pause
                newPlayAudioImage.setImageResource(R.drawable.inside_play);
                stopForeground();
                mediaService.pause();
            } else {
                // play

                if (audioPath != null) {
                    // Network paths show the buffering label before play starts.
                    if (audioPath.contains("http://") || audioPath.contains("https://")) {
                        bufferingText.setVisibility(View.VISIBLE);
                    }

                }
                newPlayAudioImage.setImageResource(R.drawable.audiopause);

                mediaService.play();
                // Only when play actually started is the ongoing notification built and the
                // service moved to the foreground with id 24.
                if (mediaService.isPlaying()) {
                    String cid = this.cid;
                    String title = AppState.getInstance().currentDataVO.getTitle();
                    String contentText = getResources().getString(
                            R.string.mediaplaying);
                    try {
                        AppNotificationBuilder notificationBuilder = new AppNotificationBuilder(
                                this);
                        notificationBuilder.setTitle(title);
                        notificationBuilder.setContentText(contentText);
                        notificationBuilder.setOngoing();
                        notificationBuilder
                                .setTicker(getResources().getString(
                                        R.string.mediaplaying_alert)
                                        + " "
                                        + getResources().getString(
                                        R.string.app_name));
                        notificationBuilder.setLargeIcon(BitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.icon));
                        notificationBuilder.setAutoCancel();

                        // Tapping the notification reopens this activity with the cid in
                        // "activitytolaunch", which onCreate turns back into the saved cid, above
                        // a back stack built from the declared parent.
                        Intent resultIntent = new Intent(this,
                                VideoScreenActivity.class);
                        resultIntent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);

                        if (cid != null) {
                            resultIntent.putExtra("activitytolaunch", cid);
                            resultIntent.putExtra("content_type", "audio");
                        }
                        TaskStackBuilder stackBuilder = TaskStackBuilder
                                .create(this);
                        stackBuilder.addParentStack(VideoScreenActivity.class);
                        stackBuilder.addNextIntent(resultIntent);

                        notificationBuilder.setContentIntent(stackBuilder
                                .getPendingIntent(24, 0));
                        mediaService.startForeground(24,
                                notificationBuilder.build());
                    } catch (Exception e) {

                    }
                }

                // The seek bar is set up again after each resume so its maximum and polling follow
                // the service.
                setupAudioSeekBar();
            }
        } catch (Exception ex) {

        }
    }

    private void setupAudioSeekBar() {
        // The bar's range is the service's reported duration, and its progress is the current
        // position.
        audioSeekBar.setMax(mediaService.getDuration());
        if (mediaService.isPlaying()) {
            newPlayAudioImage.setImageResource(R.drawable.audiopause);
        } else {
            newPlayAudioImage.setImageResource(R.drawable.inside_play);
        }
        // isUpgradeDialogShown forces the pause icon regardless of the real state.
        if (AppState.getInstance().isUpgradeDialogShown) {
            newPlayAudioImage.setImageResource(R.drawable.audiopause);
        }
        audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        startSeekBarUpdates();
    }

    private void stopAudio() {

        // Stopping the service and removing the notification happen only with a service reference;
        // the icon and seek bar reset are posted to the views' handlers either way.
        if (mediaService != null) {
            mediaService.stop();
            stopForeground();
        }

        newPlayAudioImage.getHandler().post(new PlayIconRunnable(this));
        audioSeekBar.getHandler().post(new ProgressResetRunnable(this));
    }

    /**
     * Sets the seek bar to the current playback position and schedules the
     * next update
     */
    private void startSeekBarUpdates() {
        // Each call sets the position and schedules a new ResumePlaybackRunnable 500 ms later;
        // seekBarPuller holds the most recent one.
        audioSeekBar.setProgress(mediaService.getCurrentPosition());
        seekBarPuller = new ResumePlaybackRunnable(this);
        handler.postDelayed(seekBarPuller, 500);
    }

    /**
     * Passing true also removes the ongoing notification built in toggleAudio.
     */
    private void stopForeground() {
        // Stop foreground
        mediaService.stopForeground(true);
    }

    private void showDownloadDialog(String actionText) {
        try {
            // Play is disabled as soon as the dialog is requested.
            setPlayEnabled(false);

            int present = AppDatabase.getInstance().getVideoPercentage(
                    currentContent.getCid());
            // The dialog only appears when nothing has been downloaded (percentage 0 or lower) and
            // the item is not in saveToDownloads yet.
            if (present <= 0 && !AppDatabase.getInstance().hasRecord(currentContent.getCid(), "saveToDownloads", "_cid")) {
                dialog = new Dialog(this,
                        android.R.style.Theme_Dialog);
                dialog.setCancelable(false);
                dialog.getWindow().setFlags(32, -16777216);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                VideoDetailsController videoDetailsController = new VideoDetailsController(this, dialog, actionText, currentContent);
                // The dialog content is built here into the controller's fields: the videofilter
                // layout, a quality list shown only when low_url is set, and title and message
                // texts, the message hidden for videos.
                videoDetailsController.rootLayout = (RelativeLayout) ((LayoutInflater) videoDetailsController.activity
                        .getSystemService("layout_inflater")).inflate(R.layout.videofilter, null);
                videoDetailsController.qualityList = (ListView) videoDetailsController.rootLayout.findViewById(R.id.listView);
                if (videoDetailsController.data != null && !videoDetailsController.data.getLow_url().equals("")) {
                    videoDetailsController.qualityList.setAdapter(new RadioOptionAdapter(videoDetailsController,
                            videoDetailsController.activity));
                } else {
                    videoDetailsController.qualityList.setVisibility(View.GONE);
                }
                videoDetailsController.typeButton = (Button) videoDetailsController.rootLayout.findViewById(R.id.type);
                videoDetailsController.categoryButton = (Button) videoDetailsController.rootLayout.findViewById(R.id.category);
                videoDetailsController.messageText = (TextView) videoDetailsController.rootLayout.findViewById(R.id.message);
                videoDetailsController.titleText = (TextView) videoDetailsController.rootLayout.findViewById(R.id.title);
                if (videoDetailsController.data.getType().equalsIgnoreCase("v")) {
                    videoDetailsController.messageText.setText("");
                    videoDetailsController.messageText.setVisibility(View.GONE);
                } else {
                    videoDetailsController.messageText.setText(videoDetailsController.contentTitle);
                }
                videoDetailsController.screenHeight = videoDetailsController.activity.getWindowManager().getDefaultDisplay().getHeight();
                videoDetailsController.screenWidth = videoDetailsController.activity.getWindowManager().getDefaultDisplay().getWidth();
                videoDetailsController.commentsLayout = (RelativeLayout) videoDetailsController.rootLayout.findViewById(R.id.commentsLayout);
                videoDetailsController.topBar = (RelativeLayout) videoDetailsController.rootLayout.findViewById(R.id.topBar);
                videoDetailsController.likeSection = (RelativeLayout) videoDetailsController.rootLayout.findViewById(R.id.likeSection);
                videoDetailsController.closeSection = (RelativeLayout) videoDetailsController.rootLayout.findViewById(R.id.closeSection);
                // Top bar, like and close areas use the same eight-percent-of-height size as this
                // screen's bars.
                videoDetailsController.likeSection.getLayoutParams().width = (int) (videoDetailsController.screenHeight * 0.08);
                videoDetailsController.topBar.getLayoutParams().height = (int) (videoDetailsController.screenHeight * 0.08);
                videoDetailsController.closeSection.getLayoutParams().width = (int) (videoDetailsController.screenHeight * 0.08);
                ((LinearLayout) videoDetailsController.rootLayout.findViewById(R.id.twobtnlayout)).getLayoutParams().height =
                        (int) (videoDetailsController.screenHeight * 0.08);
                videoDetailsController.closeSection.setBackgroundResource(R.drawable.button_pressed);
                videoDetailsController.typeButton.setTypeface(videoDetailsController.regularTypeface);
                videoDetailsController.messageText.setTypeface(videoDetailsController.regularTypeface);
                videoDetailsController.categoryButton.setTypeface(videoDetailsController.regularTypeface);
                videoDetailsController.titleText.setTypeface(videoDetailsController.lightTypeface);
                videoDetailsController.closeSection.setOnClickListener(videoDetailsController);

                // Save and cancel buttons get listeners holding this activity; the dismiss
                // listener clears the dialog field through onDismiss.
                dialog.setContentView(videoDetailsController.rootLayout);
                dialog.show();
                dialog.setOnDismissListener(this);
                videoDetailsController.typeButton.setOnClickListener(new SaveClickListener(this));
                videoDetailsController.categoryButton.setOnClickListener(new CancelClickListener(this));
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the field makes getDialog return null once the download dialog is gone.
        this.dialog = null;
    }

    public final void startDownload(String action) {

        // Offline, only a connectivity message appears.
        if (AppUtils.isNetworkAllowed(this)) {
            // A tracking row is created only if missing, queued at "-1" with status "true" and the
            // chosen action in the place where other callers pass the content URL.
            if (!AppDatabase.getInstance().hasRecord(cid,
                    "video_downloading_table", "_videocid")) {
                AppDatabase.getInstance().saveVideoDownloading(cid, "-1",
                        "true", action);
            }
            if (AppUtils.isNetworkAllowed(this)) {

                // The request carries the current stored percentage; the progress views then
                // switch to the queued or initializing state until progress arrives.
                DownloadManager2 downloadManager = new DownloadManager2(this);
                // Start Download

                downloadManager.requestDownload(this, cid,
                        AppDatabase.getInstance().getVideoPercentage(cid),
                        action, currentContent);
            }
            updateDownloadUi(false);
        } else {
            AppUtils.showMessage(this,
                    getResources().getString(R.string.systemmessage),
                    getResources().getString(R.string.no_connectivity),
                    11, 0, false);
        }

    }

    /**
     * Handle screen configuration changes
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // The progress bar width follows the new screen width divided by 2.1, so 1080 pixels gives
        // 514; applyTypeStyle then recomputes the 16:9 thumbnail height.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 2.1);
        progressBar.getLayoutParams().width = width;

        applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
        super.onConfigurationChanged(configuration);
    }

    public final void refreshDownloadUi() {
        // updateDownloadUi sets visibility and labels first, then applyProgress overrides the bar
        // with the stored percentage.
        updateDownloadUi(false);
        applyProgress(readDownloadState());
    }

    public final void refreshProgressBar() {
        downloadProgress = AppDatabase.getInstance().getVideoPercentage(cid);
        // Unfinished downloads, 0 to 99, show as secondary progress with primary 0; 100, -1 or
        // anything else hides the progress views and shows the download icon.
        if (downloadProgress >= 0 && downloadProgress < 100) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(downloadProgress);
        } else {
            progressLayout.setVisibility(View.GONE);
            topbarProgressPercentageText.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
        }

    }

    private void showImageGalleryLayout() {
        // Image galleries use the pager, hide the thumbnail and web button, get a black top bar
        // and a single-height bottom bar, and lose the recommendation strip; the play button is
        // hidden for every type passed here.
        if (currentContent.getType().equalsIgnoreCase("ig")) {
            mContainer.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            contentPager.setVisibility(View.VISIBLE);
            videoImage.setVisibility(View.GONE);
            viewOnWebSection.setVisibility(View.GONE);
            topBar.setBackgroundColor(Color.BLACK);
            bottomBarButtonSection.getLayoutParams().height = barSize;
            youMightBeInterestedSection.setVisibility(View.GONE);
        } else {
            contentPager.setVisibility(View.GONE);
        }
        playButtonSection.setVisibility(View.GONE);
    }

    private void openQuizOrSurvey() {
        try {
            // Surveys and quizzes share QuizPagesActivity; slide decks, forms and PDFs each have
            // their own screen, and any other type does nothing.
            if (currentContent.getType().equalsIgnoreCase("s")){
                launchActivity(QuizPagesActivity.class);
            } else if (currentContent.getType().equalsIgnoreCase("q")){
                launchActivity(QuizPagesActivity.class);
            } else if (currentContent.getType().equalsIgnoreCase("p")){
                launchActivity(SlideDeckPagesActivity.class);
            } else if (currentContent.getType().equalsIgnoreCase("form")){
                launchActivity(FormBuilderPagesActivity.class);
            } else if(currentContent.getType().equalsIgnoreCase("pdf")) {
                launchActivity( PdfViewerScreen.class);
            }


        } catch (Exception ex) {

        }
    }

    private void launchActivity(Class<?> clazz) {
        // Position, uid and isCascadeQuiz go as extras; AppState.currentDataVO is set to the
        // content because no content extras are sent.
        Intent pdfActivity = new Intent(this, clazz);
        pdfActivity.putExtra("position", position);
        pdfActivity.putExtra("uid", uid);
        pdfActivity.putExtra("isCascadeQuiz", isCascadeQuiz);
        overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
        AppState.getInstance().currentDataVO = currentContent;
        // Request code 200; onActivityResult closes this screen when result code 200 comes back.
        // The content is then written back to the data table and "refresh_view" is broadcast.
        startActivityForResult(pdfActivity, 200);

        AppDatabase.getInstance();
        AppDatabase.updateData(cid, currentContent);
        AppUtils.sendLocalBroadcast("refresh_view", this, null);
    }

    private void bindContent() {
        // loadedContent becomes the current item here and in AppState, and cid is replaced by the
        // content's own cid.
        Log.d("knowledge feed data received ", "=" + loadedContent.getArticle_source());
        currentContent = loadedContent;
        AppState.getInstance().currentDataVO = currentContent;
        Log.d("title of datavo ", "=" + currentContent.getTitle());
        if (currentContent != null) {

            this.cid = currentContent.getCid();
            Log.d("inside set values", "values setting start");
            // Like and bookmark state are taken from the local database and override whatever the
            // loaded content said.
            if (AppDatabase.getInstance().isFavourite(
                    currentContent.getCid())) {
                Log.d("inside set values", "is data vo fav=" + currentContent.isFav());
                likeImage.setImageResource(R.drawable.like_filled_red);
                currentContent.setFav(true);
            } else {
                Log.d("inside set values", "is data vo fav=" + currentContent.isFav());
                likeImage.setImageResource(R.drawable.detail_likes);
                currentContent.setFav(false);
            }

            if (AppDatabase.getInstance().isBookMarked(
                    currentContent.getCid())) {
                bookmarkImage.setImageResource(R.drawable.bookmark_filled_blue);
                currentContent.setBookMarked(true);

            } else {
                bookmarkImage.setImageResource(R.drawable.list_bookmark);
                currentContent.setBookMarked(false);
            }

            // Unicode escapes in the title are decoded before display.
            String title = AppUtils.decodeUnicodeEscapes(currentContent.getTitle());
            titleEdit.setText(title);

            // Video and audio show the play section and the time in minutes.
            if (currentContent.getType().equalsIgnoreCase("v") ||
                    currentContent.getType().equalsIgnoreCase("audio")) {
                playButtonSection.setVisibility(View.VISIBLE);
                durationText.setText(currentContent.getTime() + " "+getResources().getString(R.string.mins)+" ");
            }

            if (currentContent.getType().equalsIgnoreCase("wu") ||
                    currentContent.getType().equalsIgnoreCase("article") ||
                    currentContent.getType().equalsIgnoreCase("embed")) {


                // For wu, article and embed, and in the else branch for every other type,
                // AppState's time-ago text is shown, or one computed from modify_date when it is
                // empty.
                if(AppState.getInstance().currentDataVO.getTimeAgo().equals(""))
                {
                    hoursAgoText.setText(AppUtils.getTimeAgo(currentContent.getModify_date()));
                }
                else
                    hoursAgoText.setText(AppState.getInstance().currentDataVO.getTimeAgo());


                Log.d("inside set values", "setting speaker");
                // A time of "null" clears the duration instead of showing "null mins".
                if(!currentContent.getTime().equalsIgnoreCase("null")) {
                    durationText.setText(currentContent.getTime() + " " + getResources().getString(R.string.mins) + " ");
                }
                else {
                    durationText.setText("");
                }
                if (currentContent.getType().equalsIgnoreCase("article")) {
                    playImage.setVisibility(View.GONE);
                } else if (currentContent.getType().equalsIgnoreCase("embed")) {
                    playButtonSection.setVisibility(View.VISIBLE);
                    playImage.setVisibility(View.VISIBLE);
                }

                openInWebSection.setVisibility(View.VISIBLE);
            }

            else
            {
                if(AppState.getInstance().currentDataVO.getTimeAgo().equals(""))
                {
                    hoursAgoText.setText(AppUtils.getTimeAgo(currentContent.getModify_date()));
                }
                else
                    hoursAgoText.setText(AppState.getInstance().currentDataVO.getTimeAgo());

            }

            // The description counts as empty for null, "NA", "" and "null"; HTML text, when
            // present, replaces it with the WebView and the description is then treated as not
            // empty.
            boolean isDescIsEmpty=false;
            String description = AppUtils.decodeUnicodeEscapes(currentContent.getInfo());
            if (description == null || description.equalsIgnoreCase("NA")
                    || description.equalsIgnoreCase("")||description.equalsIgnoreCase("null")) {
                descriptionText.setText("");
                isDescIsEmpty=true;
            } else {
                descriptionText.setText(description);
            }

            if (currentContent.getHtml_text() != null
                    && !currentContent.getHtml_text().equals("null")
                    && !currentContent.getHtml_text().equals("")
                    && !currentContent.getHtml_text().equalsIgnoreCase("NA")) {
                descriptionText.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.VISIBLE);
                descriptionWebView.setWebViewClient(new DialLinkWebViewClient(this, (byte) 0));

                // The HTML body is wrapped with a stylesheet link from the assets folder and
                // closed, then every em tag becomes b before loading with a fixed base URL.
                String pish = "<html><body><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/roboto_font_for_webview.css\" />"; //to get the font
                pish += currentContent.getHtml_text(); //read what you're given
                pish += "</body></html>"; //make sure your html is closed correctly
                String myVerdana = "<head><style>@font-face {" +
                        "font-family: 'verdana';" +
                        "src: url('file:///" + getFilesDir().getAbsolutePath() + "/roboto_light.ttf');" +
                        "}" +
                        "body {" +
                        "font-family: 'verdana';" +
                        "}" +
                        "</style></head>";
                String finalText = pish.replaceAll("<em>", "<b>").replaceAll("</em>", "</b>");
                descriptionWebView.getSettings().setJavaScriptEnabled(true);
                descriptionWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                descriptionWebView.getSettings().setUseWideViewPort(false);
                descriptionWebView.getSettings().setSupportZoom(false);
                descriptionWebView.loadDataWithBaseURL("http://nada", finalText, "text/html", "utf-8", "");
                isDescIsEmpty=false;
            }

            // Embeds never show the view-on-web button here; articles show it only when they have
            // neither description nor HTML text.
            if((isDescIsEmpty==false && currentContent.getType().equalsIgnoreCase("article"))||currentContent.getType().equalsIgnoreCase("embed"))
            {
                viewOnWebSection.setVisibility(View.GONE);
            }
            else if (currentContent.getType().equalsIgnoreCase("article")||currentContent.getType().equalsIgnoreCase("embed")) {
                viewOnWebSection.setVisibility(View.VISIBLE);
            }


            // Audio swaps the video area for the audio controls.
            if (currentContent.getType().equalsIgnoreCase("audio")) {
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.VISIBLE);
            }

            // The source line appears only when article_source is non-empty.
            if (!currentContent.getArticle_source().equals("")) {
                srcUrlText.setText(currentContent.getArticle_source());
                srcUrlSection.setVisibility(View.VISIBLE);
            } else {
                srcUrlSection.setVisibility(View.GONE);
            }

            categoryNameText.setText(currentContent.getCategory());
            if (!perishInfo.equals("")) {
                perishInfoText.setText(perishInfo);
            }

            // The question line shows the count and start text; type "p" counts its slides, using
            // the singular for exactly one ("1 slide") and the plural otherwise.
            if (currentContent.getType().equalsIgnoreCase("s")) {
                questionText.setText(currentContent.getTime() + " " + getResources().getString(R.string.no_of_question) + " - " + getResources().getString(R.string.start_survey));
            } else if (currentContent.getType().equalsIgnoreCase("form")) {
                questionText.setText(currentContent.getTime() + " " + getResources().getString(R.string.no_of_question) + " - " + getResources().getString(R.string.start));
            } else if (currentContent.getType().equalsIgnoreCase("q")) {
                questionText.setText(currentContent.getTime() + " " + getResources().getString(R.string.no_of_question) + " - " + getResources().getString(R.string.start_quiz));
            } else if (currentContent.getType().equalsIgnoreCase("p")) {
                if(currentContent.get_slideList().size()==1)
                {
                    questionText.setText(currentContent.get_slideList().size()+" "+getResources().getString(R.string.slide)+" - "+getResources().getString(R.string.start_slideck));
                }
                else {
                    questionText.setText(currentContent.get_slideList().size() + " " + getResources().getString(R.string.slides) + " - " + getResources().getString(R.string.start_slideck));
                }
            } else if (currentContent.getType().equalsIgnoreCase("pdf")) {
                questionText.setText(getResources().getString(R.string.start_pdf));
            }

            try {
                if (!currentContent.getContentUrl().equals("") && !currentContent.getContentUrl().equalsIgnoreCase("NA")) {
                    // A URL whose last-dot suffix is ".pdf" renames the web button; a URL without
                    // a dot throws inside this guard and is ignored.
                    if (currentContent.getContentUrl().substring(currentContent.getContentUrl().lastIndexOf("."), currentContent.getContentUrl().length()).equalsIgnoreCase(".pdf")) {
                        viewOnWebText.setText("View PDF with most compatible");
                    }
                }
            }catch(Exception e)
            {

            }

            // Comment counts: 1 shows "1 Comment", 5 shows "5 Comments", and 0 leaves the text as
            // it was.
            if (currentContent.getComments() == 1) {
                commentsText.setText(currentContent.getComments() + " Comment");
            }
            else if(currentContent.getComments() > 0)
            {
                commentsText.setText(currentContent.getComments() + " Comments");
            }

            // Type dispatch: each type gets its strips and thumbnail; article, "n" and wu articles
            // also run showImageGalleryLayout, which hides the play button, while surveys, forms,
            // quizzes, slide decks and PDFs show the start section.
            if (currentContent.getType().equalsIgnoreCase("article") ||
                    currentContent.getType().equalsIgnoreCase("embed")) {
                Log.d("inside populateKnowledgeFeedData after setvalues", "setting image type=" + currentContent.getType());
                if (currentContent.getType().equalsIgnoreCase("article")) {
                    Log.d("inside populateKnowledgeFeedData after setvalues if statement", "setting image url=" + currentContent.getThumburl());
                    applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
                    showImageGalleryLayout();
                } else if (currentContent.getType().equalsIgnoreCase("embed")) {
                    Log.d("inside populateKnowledgeFeedData after setvalues else if statement", "setting image url=" + currentContent.getThumburl());
                    applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
                }

            } else if (currentContent.getType().equalsIgnoreCase("v")) {
                applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
            } else if (currentContent.getType().equalsIgnoreCase("n")) {
                applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
                showImageGalleryLayout();
            } else if (currentContent.getType().equalsIgnoreCase("s") || currentContent.getType().equalsIgnoreCase("form")) {
                applyTypeStyle("", currentContent.getType());
                surveySection.setVisibility(View.VISIBLE);
            }

            else if (currentContent.getType().equalsIgnoreCase("q")) {
                applyTypeStyle("",currentContent.getType());
                surveySection.setVisibility(View.VISIBLE);
            } else if (currentContent.getType().equalsIgnoreCase("p")) {
                applyTypeStyle("",currentContent.getType());
                surveySection.setVisibility(View.VISIBLE);
                // slides keeps the deck's slide list; the duration line becomes "3 slides " or "1
                // slide " and stays unchanged for an empty list.
                slides = currentContent.get_slideList();
                if (slides.size() > 1) {
                    durationText.setText(slides.size() + " " + getResources().getString(R.string.slides) + " ");
                } else if (slides.size() == 1) {
                    durationText.setText(slides.size() + " " + getResources().getString(R.string.slide) + " ");
                }

            } else if (currentContent.getType().equalsIgnoreCase("pdf")) {
                applyTypeStyle("",currentContent.getType());
                surveySection.setVisibility(View.VISIBLE);
            } else if (currentContent.getType().equalsIgnoreCase("wu")) {
                if (currentContent.getSubType().equalsIgnoreCase("video")) {
                    applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
                } else if (currentContent.getSubType().equalsIgnoreCase("article")) {
                    applyTypeStyle(currentContent.getThumburl(), currentContent.getType());
                    showImageGalleryLayout();
                }
            } else if (currentContent.getType().equalsIgnoreCase("audio")) {
                applyTypeStyle("",currentContent.getType());
            } else if (currentContent.getType().equalsIgnoreCase("ig")) {
                // Galleries are handed to ImageGalleryViewPager with the position, uid, cid and
                // cache flags, and this activity finishes.
                showImageGalleryLayout();
                Intent galleryIntent = new Intent(this, ImageGalleryViewPager.class);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                AppState.getInstance().currentDataVO = currentContent;
                galleryIntent.putExtra("position", position);
                galleryIntent.putExtra("uid", uid);
                galleryIntent.putExtra("search", false);
                galleryIntent.putExtra("isCascadeQuiz", isCascadeQuiz);
                galleryIntent.putExtra("perishInfo", "");
                galleryIntent.putExtra("cid", cid);
                galleryIntent.putExtra("callFromSavedDownloads", fromDownloads);
                galleryIntent.putExtra("callFromCache", fromCache);
                startActivity(galleryIntent);
                finish();
            } else {
                // Any other type only hides the thumbnail progress bar.
                currentContent.getThumburl();
                ProgressBar bar = (ProgressBar) findViewById(R.id.thumbnailprogress);
                bar.setVisibility(View.GONE);
            }
            // The stored download percentage is cached again after binding.
            downloadProgress = readDownloadState();

        }
    }

    public static void toggleBars(VideoScreenActivity videoScreenActivity) {
        // The top bar goes INVISIBLE while the bottom bar goes GONE, each with its own animation;
        // any top-bar state other than INVISIBLE, including GONE, counts as shown and is hidden.
        if(videoScreenActivity.topBar.getVisibility()!=View.INVISIBLE){
            videoScreenActivity.topBar.setVisibility(View.INVISIBLE);
            videoScreenActivity.topBar.setAnimation((AnimationUtils.loadAnimation(videoScreenActivity, R.anim.slide_bottom_to_top)));
            videoScreenActivity.bottomBarButtonSection.setVisibility(View.GONE);
            videoScreenActivity.bottomBarButtonSection.setAnimation((AnimationUtils.loadAnimation(videoScreenActivity, R.anim.shrink_to_bottom)));
        }
        else if(videoScreenActivity.topBar.getVisibility()!=View.VISIBLE) {
            videoScreenActivity.topBar.setVisibility(View.VISIBLE);
            videoScreenActivity.topBar.setAnimation((AnimationUtils.loadAnimation(videoScreenActivity, R.anim.slide_top_to_bottom)));
            videoScreenActivity.bottomBarButtonSection.setAnimation((AnimationUtils.loadAnimation(videoScreenActivity, R.anim.grow_from_bottom)));
            videoScreenActivity.bottomBarButtonSection.setVisibility(View.VISIBLE);
        }
    }

    private static int countPendingDownloads() {
        // Counts downloading ids whose percentage is 0 to 99; ids at 50, 100, -1 and 0 give 2.
        ArrayList<String> simulData = AppDatabase.getInstance().getDownloadingVideoIds();

        // Get pending count
        int count = 0;
        for (int i = 0; i < simulData.size(); i++) {
            String cid = simulData.get(i);
            int percentage = AppDatabase.getInstance().getVideoPercentage(cid);
            if (percentage >= 0 && percentage < 100) {
                count++;
            }
        }
        return count;
    }

    public static void deleteContent(VideoScreenActivity videoScreenActivity, String cid) {
        // The downloads row and data row are removed and the download manager screen is told which
        // cid to drop, before the icon is reset on the UI thread.
        AppDatabase.getInstance().deleteFromDownloads(cid);

        AppDatabase.getInstance().deleteRecord(cid, "data",
                "_cid");

        Bundle data = new Bundle();
        data.putString("cidToDelete", cid);
        AppUtils.sendLocalBroadcast(
                "Update_DownloadMAnager_after_delete_content",
                videoScreenActivity, data);
        videoScreenActivity.handler.post(new DownloadIconRunnable(videoScreenActivity));

        // The switch state is set and then tested, so fromDownloads always ends false after a
        // delete.
        videoScreenActivity.downloadSwitchState = "switchedFromDelete";
        if (videoScreenActivity.downloadSwitchState
                .equalsIgnoreCase("switchedFromDelete")) {
            videoScreenActivity.fromDownloads = false;
        } else {
            videoScreenActivity.fromDownloads = true;
        }
        // Video, audio and PDF also lose their files and progress views, and a media service
        // playing this cid is stopped, unbound and shut down.
        if(videoScreenActivity.currentContent.getType().equalsIgnoreCase("v")||videoScreenActivity.currentContent.getType().equalsIgnoreCase("audio")||videoScreenActivity.currentContent.getType().equalsIgnoreCase("pdf")) {
            SharedPreferences pref = videoScreenActivity.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
            DownloadManagerScreen dm = new DownloadManagerScreen( videoScreenActivity,pref);
            dm.deleteDownloadFiles( videoScreenActivity.currentContent, false);
            videoScreenActivity.progressLayout.setVisibility(View.GONE);
            videoScreenActivity.topbarProgressPercentageText.setVisibility(View.GONE);
            videoScreenActivity.downloadImage.setVisibility(View.VISIBLE);
            try
            {
                if (videoScreenActivity.mediaService != null && videoScreenActivity.mediaService.getContentId().equalsIgnoreCase(cid)) {
                    if (videoScreenActivity.mediaService.isPlaying()) {
                        videoScreenActivity.stopAudio();
                    }
                    videoScreenActivity.unbindMediaService();
                    videoScreenActivity.stopMediaService();
                }
            }catch(Exception e)
            {

            }

        }


    }

    public static void encryptDownloadedPdf(VideoScreenActivity videoScreenActivity) {
        // The PDF is looked for at <dir>/QuaraLin/PDF/<cid>.pdf under the external storage
        // directory first and then the app's files directory; the first one found is passed to
        // AppUtils.toggleFirstByte and then to encryptPdf with the same path.
        try {
            String newEnc_pdf_path = AppConstants.externalStorageDir
                    + "/QuaraLin/PDF/" + videoScreenActivity.cid + ".pdf";
            videoScreenActivity.pdfFile = new File(newEnc_pdf_path);
            if (videoScreenActivity.pdfFile.exists()) {
                AppUtils.toggleFirstByte(
                        videoScreenActivity.pdfFile, false, true, true);
                File f = videoScreenActivity.pdfFile;
                videoScreenActivity.encryptPdf(newEnc_pdf_path, videoScreenActivity.cid);
            } else {
                newEnc_pdf_path = videoScreenActivity.getFilesDir()
                        + "/QuaraLin/PDF/" + videoScreenActivity.cid + ".pdf";
                videoScreenActivity.pdfFile = new File(newEnc_pdf_path);
                if (videoScreenActivity.pdfFile.exists()) {
                    AppUtils.toggleFirstByte(
                            videoScreenActivity.pdfFile, false, true, true);
                    File f = videoScreenActivity.pdfFile;
                    videoScreenActivity.encryptPdf(newEnc_pdf_path, videoScreenActivity.cid);
                }
            }

        } catch (Exception ex) {

        }
    }

    private void encryptPdf(String pdfPath, String cid) {
        try {
            // Encryption is skipped when the content allows emailing.
            if (!canEmail) {

                // The encrypted copy is written beside the original as <cid>Encrypted.pdf and
                // renamed over <cid>.pdf, so .../PDF/42.pdf becomes .../PDF/42Encrypted.pdf, which
                // then takes the name 42.pdf.
                String dirPath = pdfPath.substring(0,
                        pdfPath.lastIndexOf('/') + 1);
                FileInputStream in = new FileInputStream(pdfPath);
                String encfilePath = dirPath + cid + "Encrypted.pdf";

                FileOutputStream out = new FileOutputStream(encfilePath);
                SecretKeySpec sks = new SecretKeySpec(
                        "KEY_PLACEHOLDER_".getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, sks);
                CipherOutputStream cos = new CipherOutputStream(out, cipher);
                int read;
                // Data is copied eight bytes at a time through the CipherOutputStream; closing it
                // writes the final cipher block before the rename.
                byte[] buffer = new byte[8];
                while ((read = in.read(buffer)) != -1) {
                    cos.write(buffer, 0, read);
                }
                cos.flush();
                cos.close();
                in.close();

                pdfPath = dirPath + cid + ".pdf";
                File encFile = new File(encfilePath);
                File actFile = new File(pdfPath);

                encFile.renameTo(actFile);
            }
        } catch (Exception ex) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Result codes are checked first: 5 finishes, 11 from request 20 updates the comment count
        // on the UI thread, 15 reopens the download notice, 16 reopens the quiz or survey screen
        // and 200 closes.
        switch (resultCode) {
            case 5:
                finish();
                break;
            case 11:
                if (requestCode == 20) {
                    if (data != null) {
                        int commentsCount = data.getExtras().getInt(
                                "commentsCount");

                        int likesCount = data.getExtras().getInt("likesCount");
                        runOnUiThread(new CommentCountRunnable2(this, commentsCount));
                    }

                }
                break;
            case 15:
                showContentNotice();
                break;
            case 16:
                openQuizOrSurvey();
                break;
            case 200:
                closeActivity();
                break;

        }
        // Independently of the result code, the direct-link web screen opened with 102 always
        // closes this one when it returns.
        if (requestCode == 102) {
            closeActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Loads the up-next content when one is set
    private void loadUpNext(DataVO thisContent)
    {
        // A non-empty up-next cid starts PushContentTask for it; a null cid ends in the catch
        // without loading anything.
        try {
            if (!thisContent.getUpNextCid().equalsIgnoreCase(null) && !thisContent.getUpNextCid().equals(""))
            {

                PushContentTask pct = new PushContentTask(this, this,
                        thisContent.getUpNextCid(), (byte) 0);
                pct.execute();
            }
        }catch(Exception e)
        {

        }

    }

}
