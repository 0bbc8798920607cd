/*
 * Shows the slides of the current content as pages in a ViewPager, with previous and next buttons,
 * a slide counter and a download or delete toggle. onCreate takes the content from
 * AppState.currentDataVO, preferring the content id stored in preferences, and closes when there
 * is no current content. Each onResume registers the receiver, refreshes the icon and starts a
 * one-second SlideWatchTimerTask; onPause and onStop cancel it. When the activity stops while
 * another package is on top, watched time is reported and a ContentAccessedTask runs. The static
 * accessors give listener, task, runnable and receiver classes access to private state such as the
 * current slide, watched time and seen slides.
 */
package com.quaralin.activities;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.SlidesVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DownloadsImageRunnable;
import unnamed.ParentTouchInterceptListener;
import unnamed.SlidePageChangeListener;
import unnamed.UpNextClickListener;
import unnamed.CloseDialogListener;
import unnamed.DismissDialogListener2;
import unnamed.SlideWatchTimerTask;
import unnamed.SlideDeckActionReceiver;
import unnamed.SlidesPagerAdapter;
import unnamed.ContentAccessedTask;
import unnamed.ConfirmDialog;
import unnamed.CacheDatabaseHelper;
import unnamed.AppDatabase;
import unnamed.SlideFragment;
import unnamed.AppState;
import unnamed.AppUtils;

@SuppressWarnings("deprecation")
public class SlideDeckPagesActivity extends FragmentActivity
implements View.OnClickListener
{
private LinearLayout bottomBar;
private RelativeLayout viewPagerSection;
private RelativeLayout backSection;
private RelativeLayout topBarSection;
private RelativeLayout downloadSection;
private Typeface boldTypeface;
private Typeface lightTypeface;
private Button previousButton;
private Button nextButton;
private TextView slideCountText;
private ImageView downloadIcon;
private ViewPager slideViewPager;
/**
 * Zero-based index of the shown page. setCurrentSlide updates it, and the previous and next
 * buttons step from it.
 */
private int currentSlide = 0;
/**
 * Set and read only through the static accessors; onCreate does not fill it.
 */
private ArrayList<SlideFragment> slideItems;
/**
 * Replaced in onCreate by AppState's current content, which supplies the slide list and download
 * data.
 */
public DataVO contentData = new DataVO();
private String contentId;
private ConfirmDialog dialog;
/**
 * Created with the activity, so runnables posted by removeDownloadedContent run on the thread that
 * created it.
 */
private Handler handler = new Handler();
private SlideDeckActionReceiver deleteReceiver;
private String userId;
/**
 * A new Timer is made on each resume because a cancelled java.util.Timer cannot schedule again.
 */
private Timer slideTimer;
/**
 * Time built up since the last onStop. onStop adds it to the content's stored total and then
 * resets it to zero.
 */
private long watchedMillis = 0L;
/**
 * 8% of the display height, truncated. A 1920-pixel display gives 153.
 */
private int barHeight;
/**
 * Set by showExitDialog to record which dialog is shown, so button listeners can read it through
 * getHasNextContent.
 */
private boolean hasNextContent = false;
private ArrayList<SlidesVO> slides = new ArrayList<SlidesVO>();
/**
 * One-based numbers of the slides viewed, sent as "slide_seen". The first slide is added in
 * onCreate.
 */
private ArrayList<Integer> seenSlides = new ArrayList<Integer>();
SharedPreferences pauseResumePrefs;

public static Button getPreviousButton(SlideDeckPagesActivity activity)
{
	return activity.previousButton;
}

public static Button getNextButton(SlideDeckPagesActivity activity)
{
	return activity.nextButton;
}

public static TextView getSlideCountText(SlideDeckPagesActivity activity)
{
	return activity.slideCountText;
}

public static ImageView getDownloadIcon(SlideDeckPagesActivity activity)
{
	return activity.downloadIcon;
}

public static ArrayList getSlides(SlideDeckPagesActivity activity)
{
	return activity.slides;
}

public static void setSlideItems(SlideDeckPagesActivity activity, ArrayList paramArrayList)
{
	activity.slideItems = paramArrayList;
}

public static ArrayList getSlideItems(SlideDeckPagesActivity activity)
{
	return activity.slideItems;
}

public static ConfirmDialog getDialog(SlideDeckPagesActivity activity)
{
	return activity.dialog;
}

public static void setCurrentSlide(SlideDeckPagesActivity activity, int paramInt)
{
	activity.currentSlide = paramInt;
}

public static Handler getHandler(SlideDeckPagesActivity activity)
{
	return activity.handler;
}

public static Timer getSlideTimer(SlideDeckPagesActivity activity)
{
	return activity.slideTimer;
}

public static void setWatchedMillis(SlideDeckPagesActivity activity, long paramLong)
{
	activity.watchedMillis = paramLong;
}

public static long getWatchedMillis(SlideDeckPagesActivity activity)
{
	return activity.watchedMillis;
}

public static String getContentId(SlideDeckPagesActivity activity)
{
	return activity.contentId;
}

public static boolean getHasNextContent(SlideDeckPagesActivity activity)
{
	return activity.hasNextContent;
}

public static ArrayList getSeenSlides(SlideDeckPagesActivity activity)
{
	return activity.seenSlides;
}

protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.slide_deck_pages);
	CacheDatabaseHelper.getInstance(this);
	this.deleteReceiver = new SlideDeckActionReceiver(this, (byte)0);
	this.lightTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
	this.boldTypeface = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
	this.viewPagerSection = ((RelativeLayout)findViewById(R.id.presentationViewpagerSection));
	this.bottomBar = ((LinearLayout)findViewById(R.id.bottomBarButtonContainer));
	this.slideViewPager = ((ViewPager)findViewById(R.id.presentationViewPager));
	this.backSection = ((RelativeLayout)findViewById(R.id.backSection));
	this.previousButton = ((Button)findViewById(R.id.btnPrevious));
	this.nextButton = ((Button)findViewById(R.id.btnNext));
	this.downloadSection = ((RelativeLayout)findViewById(R.id.inside_downloadSection));
	this.topBarSection = ((RelativeLayout)findViewById(R.id.topBarSection));
	this.slideCountText = ((TextView)findViewById(R.id.topbarSlideCount));
	this.downloadIcon = ((ImageView)findViewById(R.id.inside_download));
	// Runs before contentData is read, so a stored "cid" wins. The content's own cid is used only
	// when none is stored or it is empty.
	loadCidInfo();
	this.contentData = AppState.getInstance().currentDataVO;
	if (this.contentData != null)
	{
		if ((this.contentId == null) || (this.contentId.equals("")))
			this.contentId = this.contentData.getCid();
		if ((this.contentData.getCid().equals("")) && (this.contentData.get_slideList().size() == 0))
			finish();
	}
	else
	{
		finish();
		return;
	}
	// One size sets the back button width and both bar heights, keeping them square to each other.
	this.barHeight = (int)(0.08D * getWindowManager().getDefaultDisplay().getHeight());
	this.backSection.getLayoutParams().width = this.barHeight;
	this.bottomBar.getLayoutParams().height = this.barHeight;
	this.topBarSection.getLayoutParams().height = this.barHeight;
	this.slideCountText.setTypeface(this.lightTypeface);
	this.nextButton.setTypeface(this.boldTypeface);
	this.previousButton.setTypeface(this.boldTypeface);
	this.backSection.setOnClickListener(this);
	this.previousButton.setOnClickListener(this);
	this.nextButton.setOnClickListener(this);
	this.downloadSection.setOnClickListener(this);
	// The deck opens on slide one, so previous starts blank and unclickable.
	this.previousButton.setClickable(false);
	this.backSection.setBackgroundResource(R.drawable.button_pressed);
	this.downloadSection.setBackgroundResource(R.drawable.button_pressed);
	this.slideViewPager.setOnTouchListener(new ParentTouchInterceptListener(this));
	this.slideViewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
	this.previousButton.setText("");
	this.slides = this.contentData.get_slideList();
	final SlidesPagerAdapter slidePagerAdapter = new SlidesPagerAdapter(this, getSupportFragmentManager(), this.slides);
	this.slideViewPager.setAdapter(slidePagerAdapter);
	this.slideViewPager.setPageMargin(AppUtils.scaleForDensity(this, 10));
	this.slideCountText.setVisibility(View.VISIBLE);
	// The counter starts on the first slide. With 12 slides it reads "Slide # 1/12".
	this.slideCountText.setText("Slide # 1/" + this.slides.size());
	this.seenSlides.add(Integer.valueOf(1));
	// A one-slide deck starts with the finish label, so the first next tap opens the exit dialog.
	if (this.slides.size() == 1)
		nextButton.setText(getResources().getString(R.string.finish));
}

public static void removeDownloadedContent(SlideDeckPagesActivity activity)
{
	if (AppDatabase.getInstance().hasRecord(activity.contentId, "saveToDownloads", "_cid"))
	{
		String downloadJson = AppUtils.buildDeleteContentJson(activity, activity.contentId);
		AppUtils.runParamTaskDefault(activity, "downloadContentDelete", downloadJson, "ContentDownload.aspx");
	}
	AppDatabase.getInstance().deleteFromDownloads(activity.contentId);
	AppDatabase.getInstance().deleteRecordAndVideo(activity.contentId, "data", "_cid");
	activity.handler.post(new DownloadsImageRunnable(activity));
}

public void onClick(View view)
{

	switch(view.getId())
	{
	
	case R.id.backSection:
        showExitDialog();
       break;
       
	case R.id.btnPrevious:
	
		if(this.currentSlide > 0)
			this.slideViewPager.setCurrentItem(this.currentSlide - 1, true);
		break;
		
	case R.id.btnNext:
		
		// Exit needs both the last index and the finish label, because the label is compared with
		// the resource text. With 5 slides, currentSlide 4 and "finish" showing, the dialog opens;
		// otherwise the pager moves ahead one page.
		if ((this.currentSlide == this.slides.size() - 1)
		&& (this.nextButton.getText().toString()
		.equals(this.getResources().getString(R.string.finish))))
			showExitDialog();
		else
			this.slideViewPager.setCurrentItem(this.currentSlide + 1, true);
		break;
		
		case R.id.inside_downloadSection:
			try
			{
				// When the content is already saved, only a delete message is shown. Otherwise it
				// is stored with the current time as its download date, marked as fully
				// downloaded, and reported to the server with a "saveToDb" request. Any failure
				// shows a short error toast.
				if (AppDatabase.getInstance().hasRecord(this.contentId, "saveToDownloads", "_cid"))
				{
					AppUtils.showMessage(getApplicationContext(), getResources().getString(R.string.delete_title), getResources().getString(R.string.delete_message), 177, 0, false);
				}
				else
				{
					this.contentData.setContent_downloaddate(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
					AppDatabase.getInstance();
					AppDatabase.saveToDownloads(this.contentId, this.contentData, 0L, 1L);
					AppDatabase.getInstance().saveVideoDownloading(this.contentId, "100", "false", "");
					AppDatabase.getInstance().saveData(this.contentData);
					AppUtils.showMessage(getApplicationContext(), getResources().getString(R.string.saved_title), getResources().getString(R.string.saved_message), 11, 0, false);
					String cid = this.contentId;
					String saveToDb = AppUtils.buildSaveToDbJson(this, cid, "KB");
					AppUtils.runParamTaskDefault(this, "saveToDb", saveToDb, "ContentDownload.aspx");
				}
			}
			
			catch (Exception localException)
				{
					Toast.makeText(this, "error while saving", 10).show();
				}
			}
	}

public void onBackPressed()
{
	// Back never closes the screen directly; it always asks through the exit dialog.
	showExitDialog();
}

private void showExitDialog()
{
	try
	{
		this.dialog = new ConfirmDialog(this);
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		int displayHeight = getWindowManager().getDefaultDisplay().getHeight();

		if ((AppState.getInstance().currentDataVO.getUpNextCid().equalsIgnoreCase("null")) || (AppState.getInstance().currentDataVO
		.getUpNextCid().equals("")))
		{
			hasNextContent = false;
			dialog.showDialog(getResources().getString(R.string.yes), getResources().getString(R.string.no), getResources().getString(R.string.exit_slides),
			getResources().getString(R.string.confirmation), false, displayHeight);
		}
		else
		{
			hasNextContent = true;
			dialog.showDialog(getResources().getString(R.string.start), getResources().getString(R.string.exit_text), getResources().getString(R.string.start_next_content_slide_deck),
			getResources().getString(R.string.confirmation), false, displayHeight);
		}
		dialog.getPrimaryButton().setOnClickListener(new UpNextClickListener(this));
		dialog.getSecondaryButton().setOnClickListener(new CloseDialogListener(this));
		dialog.getCloseLayout().setOnClickListener(new DismissDialogListener2(this));
	}
	catch (Exception localException)
	{
	}
}

protected void onResume()
{
	super.onResume();
	IntentFilter filter = new IntentFilter();
	filter.setPriority(1);
	filter.addAction("action_delete_content");
	filter.addAction("action_no_delete_content");
	filter.addAction("finish_all_activities_close_app");
	// Unregistering before registering keeps repeated resumes from registering the same receiver
	// more than once.
	AppUtils.unregisterLocalReceiver(this, this.deleteReceiver);
	AppUtils.registerLocalReceiver(this, filter, this.deleteReceiver);
	// Reloads the content id on each resume, so the icon below reflects the id currently stored.
	loadCidInfo();
	if (AppDatabase.getInstance().hasRecord(this.contentId, "saveToDownloads", "_cid"))
		this.downloadIcon.setImageResource(R.drawable.delete);
	else
		this.downloadIcon.setImageResource(R.drawable.downloads);
	AppUtils.startSessionTimer();
	try
	{
		this.slideTimer = new Timer();
		// Runs the watch task at once and then every 1000 ms until onPause or onStop cancels the
		// timer.
		this.slideTimer.scheduleAtFixedRate(new SlideWatchTimerTask(this), 0L, 1000L);
	}
	catch (Exception localException)
	{
	}
	this.pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
	AppUtils.onAppResumed(this, this.pauseResumePrefs);
}

public void onPause()
{
	// watchedMillis is kept here and only folded into the total in onStop.
	if (this.slideTimer != null)
		this.slideTimer.cancel();
	AppUtils.sendTimeSpentIfScreenOff(this);
	super.onPause();
}

protected void onStop()
{
	try
	{
		if (this.slideTimer != null)
		{
			// The time is added before it is reset, so a stop records it exactly once and a later
			// stop cannot count it again.
			addWatchedTime();
			this.slideTimer.cancel();
			this.watchedMillis = 0L;
		}
		// Runs only when a package without the app's prefix is on top, which is when time spent
		// and content access are reported.
		if (!AppUtils.getTopPackageName(this).contains("com.quaralin"))
		{
			AppUtils.sendTimeSpent(this);
			this.pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(this.pauseResumePrefs);
			if ((this.seenSlides.size() > 0) && (!this.contentId.equals("")))
				new ContentAccessedTask(this, this).execute();
		}
	}
	catch (Exception localException)
	{
	}
	super.onStop();
}

public static void addWatchedTimeFor(SlideDeckPagesActivity activity)
{
	activity.addWatchedTime();
}

private void addWatchedTime()
{
	AppState.getInstance().currentDataVO.getSlideWatchedTime();
	AppState.getInstance().currentDataVO.setSlideWatchedTime(AppState.getInstance().currentDataVO
	.getSlideWatchedTime() + this.watchedMillis);
}

public static String getPresentationJson(SlideDeckPagesActivity activity)
{
	return activity.buildPresentationJson();
}

private String buildPresentationJson()
{
	JSONObject json = new JSONObject();
	JSONObject dataJson = new JSONObject();
	try
	{
		AppDatabase.getInstance();
		dataJson.put("uid", AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(this)));
		dataJson.put("channelid", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this));
		dataJson.put("cid", this.contentId);
		dataJson.put("time_spent", AppState.getInstance().currentDataVO
		.getSlideWatchedTime() + this.watchedMillis);
		JSONArray slidesSeen = new JSONArray();
		for (int i = 0; i < this.seenSlides.size(); i++)
			slidesSeen.put("" + String.valueOf(this.seenSlides.get(i)));
		dataJson.put("slide_seen", slidesSeen);
		json.put("type", "presentationWatched");
		json.put("data", dataJson);
	}
	catch (Exception localException)
	{
	}
	return json.toString();
}

private void loadCidInfo()
{
	try
	{
		// If "cid" is missing, the current one is kept; if "uid"
		// is missing, the user id stored for this device is used.
		SharedPreferences pref = getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
		this.contentId = pref.getString("cid", this.contentId);
		AppDatabase.getInstance();
		this.userId = pref.getString("uid", 
		AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(getApplicationContext())));
		// Publishes the resolved id to AppState so other code can read the content being viewed.
		AppState.getInstance().currentCid = this.contentId;
	}
	catch (Exception localException)
	{
	}
}

@Override
protected void onDestroy()
{
	// Releases the receiver before the superclass tears down the activity.
	AppUtils.unregisterLocalReceiver(this, this.deleteReceiver);
	super.onDestroy();
}
}
