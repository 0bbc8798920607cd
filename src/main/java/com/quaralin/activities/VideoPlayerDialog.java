/*
 * Plays a local video file, named in the intent extras, full screen in landscape. It reports how
 * many seconds were watched as a "videoWatched" JSON message through AppUtils.runContentTask. The
 * playback position is kept in the default shared preferences under "currpos": onCreate sets it to
 * 0, onPause stores the current position, and onResume sets up playback only when it reads 0, then
 * seeks to the stored value. finishWatching sends the report and may close the screen; the static
 * isClosing flag records that the back button or back key already did so, so onDestroy does not
 * report again. A touch shows the top bar and schedules a ControlsTimerTask after hideDelayMs.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.content.Context;

import com.quaralin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoMediaController;
import unnamed.ControlsTimerTask;
import unnamed.VideoCloseReceiver;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;

public class VideoPlayerDialog extends Activity implements View.OnClickListener {

	private VideoView videoView = null;

	/**
	 * Static, so it is shared by every player instance; onCreate resets it to false, and
	 * markFinishing, the back key and the back button set it to true.
	 */
	private static boolean isClosing = false;
	/**
	 * Delay in milliseconds before the ControlsTimerTask runs after a touch.
	 */
	private final long hideDelayMs = 3000;
	private int lastPosition;
	
	
	private RelativeLayout topBarLayout;
	private Timer hideTimer;
	private TimerTask hideTask;
	private String userId, channelId, videoPath;
	private TextView categoryNameText;
	private ImageView backButton;
	private int startPosition;
	private String positionPrefKey = "currpos";

	private VideoCloseReceiver resumeReceiver;

	SharedPreferences pauseResumePrefs ;

	public static String getVideoPath(VideoPlayerDialog videoPlayerDialog) {
		return videoPlayerDialog.videoPath;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		resumeReceiver = new VideoCloseReceiver(VideoPlayerDialog.this);
		// The extras path, position, uid, cid and title must all be present; a missing one makes
		// toString throw and the screen fails to start.
		videoPath = getIntent().getExtras().get("path").toString();
		startPosition = Integer.parseInt(getIntent().getExtras()
				.get("position").toString());
		userId = getIntent().getExtras().get("uid").toString();
		channelId = getIntent().getExtras().get("cid").toString();

		String title = getIntent().getExtras().get("title").toString();

		setContentView(R.layout.videodisplay);

		videoView = (VideoView) findViewById(R.id.VideoView);

		topBarLayout = (RelativeLayout) findViewById(R.id.topBar);

		categoryNameText = (TextView) findViewById(R.id.categoryname);
		backButton = (ImageView) findViewById(R.id.back);

		// The title size is applied in raw pixels taken from AppState's pendingCount.
		categoryNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppState.getInstance().pendingCount);
		backButton.setScaleType(ImageView.ScaleType.FIT_START);

		backButton.setOnClickListener(this);

		topBarLayout.setVisibility(View.GONE); 
		AppUtils.resizeLayoutHeight(topBarLayout,this);

		Typeface myriadFont = Typeface.createFromAsset(getAssets(),
				"myriad.otf");

		categoryNameText.setTypeface(myriadFont);
		
		categoryNameText.setText(AppUtils.decodeUnicodeEscapes(title));
		
		isClosing  = false;

		// Storing 0 makes the first onResume take the full setup path instead of only seeking.
		savePosition(0);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
	}

	/**
	 * commit writes the value at once, so the onResume that follows reads the new position.
	 */
	private void savePosition(int position) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(positionPrefKey, position);
		editor.commit();

	}

	private void setupMediaController() {
		MediaController mediaController = new MediaController(this);

		 VideoMediaController videoMediaController = new VideoMediaController(this, this, mediaController);
		 videoView.setMediaController(videoMediaController);
		 
		videoView.setMediaController(mediaController);
	}
	
	public static void markFinishing(){
		isClosing  = true;
	}
	
	@Override
	public void onBackPressed(){
		isClosing  = true;
		finishWatching(false, true);
	}

	@Override
	public void onResume() {

	
			
			File videoFile = new File(videoPath);
			// toggleFirstByte is called with its first flag false here and true in onPause, each
			// time only if the file exists.
			if(videoFile.exists()){
				AppUtils.toggleFirstByte(videoFile,false,false,false);
			}
			if (videoView != null) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);

				int pos = prefs.getInt(positionPrefKey, 0);

				try {
					// A stored position of 0 means a fresh start: format, controller, path,
					// listeners and start are set up only then. Any other value goes straight to
					// seekTo, which expects the view to be playing the video already.
					if (pos == 0) {
						getWindow().setFormat(PixelFormat.TRANSLUCENT);
						setupMediaController();

					

						if (videoFile.exists()) {

							try {
								InputStream datainput;
								datainput = new FileInputStream(videoFile);
							
								videoView.setVideoPath(videoFile.getAbsolutePath());

								videoView.requestFocus();
							} catch (Exception e) {
								AppUtils.logError(
										9010,
										"URL " + videoPath + " Error:" + e,
										AppState.getInstance().getDeviceId(
												VideoPlayerDialog.this),
										VideoPlayerDialog.this, e);
								e.printStackTrace();
							}
						}

						videoView
								.setOnCompletionListener(new VideoCompletionListener(
										VideoPlayerDialog.this));

						videoView.setOnErrorListener(new VideoErrorListener(VideoPlayerDialog.this));

						videoView.start();
					}

					// Runs on both paths; with 0 it seeks to the beginning.
					videoView.seekTo(pos);

				} catch (Exception e) {
					AppUtils.logError(
							9010,
							"URL " + videoPath + " Error:" + e,
							AppState.getInstance().getDeviceId(
									VideoPlayerDialog.this), VideoPlayerDialog.this, e);
					e.printStackTrace();
				}
			
			}
		

		
		AppUtils.startSessionTimer();
		
		this.pauseResumePrefs = this.getSharedPreferences(
				"pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(VideoPlayerDialog.this, pauseResumePrefs);

		try { 

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter
					.addAction("finish_all_activities_close_app");

			AppUtils.unregisterLocalReceiver(VideoPlayerDialog.this, resumeReceiver);
			AppUtils.registerLocalReceiver(VideoPlayerDialog.this, intentFilter,
					resumeReceiver);

		} catch (Exception e) {
		}

		
		
		super.onResume();
	}

	
	@Override
	public void onPause() {
		// The position is read before pause so the stored value is where the viewer stopped; the
		// report is sent only while playing, with finishNow false so the screen stays open.
		super.onPause();
		
		AppUtils.sendTimeSpentIfScreenOff(VideoPlayerDialog.this);
		
		
	
		lastPosition = videoView.getCurrentPosition();
		if (videoView.isPlaying()) {
			finishWatching(false, false);
			videoView.pause();
		}
		savePosition(lastPosition);
		
		if (AppUtils.getTopPackageName(VideoPlayerDialog.this).contains("com.quaralin") == false) {
			
			AppUtils.sendTimeSpent(VideoPlayerDialog.this);
		}
		
		File videoFile = new File(videoPath);
		if(videoFile.exists()){
			AppUtils.toggleFirstByte(videoFile,true,false,false);
		}
		
	}

	@Override
	public void onDestroy() {
		AppUtils.unregisterLocalReceiver(this, resumeReceiver);
		
		// When no close path has run, for example the screen is destroyed by the system, the
		// watched time is reported here and finish is called.
		if(isClosing == false){
			finishWatching(false, true);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	

	@Override
	protected void onStop() { 
		
		if (AppUtils.getTopPackageName(VideoPlayerDialog.this).contains("com.quaralin") == false) {
			
			AppUtils.sendTimeSpent(VideoPlayerDialog.this);
		
		pauseResumePrefs = VideoPlayerDialog.this.getSharedPreferences(
				"pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.markAppInBackground(pauseResumePrefs);
		}
		super.onStop();
	}

	/**
	 * Reports the whole video length as watched and closes the screen.
	 */
	public static void finishPlayback(
			VideoPlayerDialog videoPlayerDialog) {
		videoPlayerDialog.finishWatching(true, true);
	}

	
	/**
	 * VideoView times are in milliseconds and integer division turns them into whole seconds:
	 * 125400 ms becomes 125. A value under 1000 ms gives 0, so nothing is stopped or sent. The
	 * screen closes only when finishNow is true, whatever the duration.
	 */
	private void finishWatching(boolean showMax,boolean finishNow) {

		int watchDuration;
		if (showMax) {
			watchDuration = videoView.getDuration() / 1000;
		} else {
			watchDuration = videoView.getCurrentPosition() / 1000;
		}

		if (watchDuration > 0) {

			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}

			String jsonString = buildWatchedJson(watchDuration);
			AppUtils.runContentTask(VideoPlayerDialog.this,
					jsonString);

		}
		
		if(finishNow == true){
		finish();
		}
	}

	/**
	 * "cid" gets the value of the "cid" extra, while "uid" and "channelid" are looked up in
	 * AppDatabase by device id. An exception leaves out the keys not yet added, and the partial
	 * JSON is still returned.
	 */
	private String buildWatchedJson(int watchDuration) { 
		JSONObject jObj = new JSONObject();
		JSONObject odata = new JSONObject();
		try {
			jObj.put("type", "videoWatched");
			 AppDatabase.getInstance();
			odata.put("uid",AppDatabase.getUserIdByDevice(AppState
					.getInstance().getDeviceId(VideoPlayerDialog.this))); 
			odata.put("channelid", AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(VideoPlayerDialog.this),VideoPlayerDialog.this));
			odata.put("cid", channelId);
			odata.put("time_spent", watchDuration + "");
			odata.put("watch_from", "App");
			jObj.put("data", odata);
		} catch (Exception e2) {
		}
		java.lang.String jsonString = jObj.toString();
		return jsonString;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		
		// The media controller is set up again for the new configuration before the default
		// handling runs.
		setupMediaController();
		super.onConfigurationChanged(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			isClosing  = true;
			finishWatching(false,true);
			break;

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();

		switch (action) {
		// Each new press cancels the pending timer and task before scheduling a fresh one, so only
		// the latest touch's delay counts.
		case MotionEvent.ACTION_DOWN:

			if (hideTimer != null) {
				hideTask.cancel();
				hideTimer.cancel();
			}

			hideTimer = new Timer();
			hideTask = new ControlsTimerTask(VideoPlayerDialog.this);
			hideTimer.schedule(hideTask, hideDelayMs);

			setTopBarVisible(false);

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Passes true, which sets the top bar to GONE.
	 */
	public static void hideTopBar(VideoPlayerDialog videoPlayer) {
		videoPlayer.setTopBarVisible(true);

	}

	/**
	 * The parameter is true to hide the bar and false to show it; each branch changes visibility
	 * only if the bar is not already in the target state.
	 */
	private void setTopBarVisible(boolean hide) {
		if (hide) {

			if (topBarLayout.getVisibility() == View.VISIBLE) {
				topBarLayout.setVisibility(View.GONE);

			}
		} else {

			if (topBarLayout.getVisibility() == View.GONE) {
				topBarLayout.setVisibility(View.VISIBLE);

			}
		}
	}


}
