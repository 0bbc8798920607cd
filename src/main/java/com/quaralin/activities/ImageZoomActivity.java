/*
 * Shows an image file full screen in a zoomable view, under a top bar with a back button that
 * hides itself after a delay. onCreate decodes the file, calling AppUtils.toggleFirstByte around
 * the decode, then wires the click handlers and starts the hide timer. Tapping the image restarts
 * the timer and shows the bar, and the back button finishes the activity. The lifecycle callbacks
 * pass session timing and background state to AppUtils through the "pause_resume_info_Pref"
 * preferences.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.imageloader.ImageZoomView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.ImageZoomTimerTask;

public class ImageZoomActivity extends Activity implements OnClickListener {

	private ImageZoomView zoomView;
	private String imagePath;
	private RelativeLayout topBar;
	private ImageView backButton;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Delay in milliseconds before the scheduled task runs.
	 */
	private final long hideDelayMillis = 3000;

	SharedPreferences pauseResumePrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a "path" extra, imagePath is still null when the File is built below.
		if (getIntent().getExtras().containsKey("path"))
			imagePath = getIntent().getExtras().get("path").toString();

		setContentView(R.layout.imagezoomlayout);
		zoomView = (ImageZoomView) findViewById(R.id.zoomimage);

		File f = new File(imagePath);

		if (f.exists()) {
			// If the file does not decode as stored, toggleFirstByte is applied before the second
			// decode attempt.
			if (BitmapFactory.decodeFile(f.getAbsolutePath(), null) == null)
				AppUtils.toggleFirstByte(f, false, true, false);

			Bitmap myBitmap = null;
			try {
				myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), null);
			} catch (Error | Exception e) {
				// a failed decode leaves the bitmap null
			} finally {
				// This runs after success and failure alike, but toggleFirstByte is called again
				// only when a bitmap was produced.
				if (myBitmap != null)
					AppUtils.toggleFirstByte(f, false, true, false);
			}
			// myBitmap is null here if decoding failed.
			zoomView.setImageBitmap(myBitmap);
			zoomView.setMaxZoom();
		}

		topBar = (RelativeLayout) findViewById(R.id.topBar);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setScaleType(ScaleType.FIT_START);
		AppUtils.resizeLayoutHeight(topBar, ImageZoomActivity.this);

		backButton.setOnClickListener(this);
		zoomView.setOnClickListener(this);

		scheduleAutoHide();
	}

	public static void hideTopBar(ImageZoomActivity context) {
		context.setTopBarVisible(true);
	}

	// true hides a visible top bar, false shows a hidden one
	private void setTopBarVisible(boolean isShow) {
		if (isShow) {
			if (topBar.getVisibility() == View.VISIBLE)
				topBar.setVisibility(View.GONE);
		} else if (topBar.getVisibility() == View.GONE)
			topBar.setVisibility(View.VISIBLE);
	}

	// restarts the countdown after which the top bar is hidden
	private void scheduleAutoHide() {
		// Cancels the old task and timer so only one countdown is pending, and a cancelled Timer
		// cannot take new tasks, so a fresh one is built.
		if (timer != null) {
			timerTask.cancel();
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new ImageZoomTimerTask(ImageZoomActivity.this);
		timer.schedule(timerTask, hideDelayMillis);
	}

	@Override
	public void onResume() {
		AppUtils.startSessionTimer();

		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zoomimage:
			// Each tap restarts the countdown, so the bar stays visible for a full 3000 ms after
			// the last tap.
			scheduleAutoHide();
			setTopBarVisible(false);
			break;
		}
	}

	@Override
	public void onStop() {
		// A foreground package name without "com.quaralin" counts as leaving the app, so time
		// spent is sent and the app is marked as in the background.
		if (!AppUtils.getTopPackageName(this).contains("com.quaralin")) {
			AppUtils.sendTimeSpent(this);
			pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);

		}

		super.onStop();
	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);

		super.onPause();
	}

}
