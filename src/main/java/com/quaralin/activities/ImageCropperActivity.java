/*
 * Shows the image whose file path arrives in the "uri" extra in a crop view locked to a fixed
 * aspect ratio, and hands that view to the crop and rotate button listeners. The lifecycle methods
 * keep session tracking going. Each resume restarts the session timer, resets the pause/resume
 * preferences and re-registers the receiver for the close-app action. A stop sends the time spent
 * only when another package is on top, and destroy unregisters the receiver.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.content.Context;

import com.edmodo.cropper.CropImageView;
import com.quaralin.R;

import unnamed.CacheDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.SaveCroppedImageListener;
import unnamed.RotateImageListener;
import unnamed.FinishAppReceiver5;

public class ImageCropperActivity extends Activity {
	public Bitmap bitmap;
	/**
	 * Looked up again in both onStop and onResume before use, so it is never read before one of
	 * them has run.
	 */
	SharedPreferences pauseResumePrefs;// Shared Prefereces for pause Resume
	                                   // Session
	private FinishAppReceiver5 receiver;
	private int cropSizeX = 10, cropSizeY = 10;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is logged with code 9080 and the activity stays open. This
		// includes intent extras that are null, which makes getExtras().getString throw.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.image_cropper_screen);
			CropImageView cropImageView = (CropImageView) findViewById(R.id.cropImageView);
			CacheDatabaseHelper.getInstance(this);
			// Receiver
			receiver = new FinishAppReceiver5(this);
			AppUtils.reloadMetaIfEmpty();

			cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getExtras().getString(
					"uri")));
			// The fixed ratio uses the view's default X and Y values, so the user can resize the
			// crop box but not reshape it.
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(CropImageView.DEFAULT_ASPECT_RATIO_X, CropImageView.DEFAULT_ASPECT_RATIO_Y);

			Button cropButton = (Button) findViewById(R.id.Button_crop);
			cropButton
					.setOnClickListener(new SaveCroppedImageListener(this, cropImageView));

			Button rotateButton = (Button) findViewById(R.id.Button_rotate);
			rotateButton.setOnClickListener(new RotateImageListener(
					this, cropImageView));

		} catch (Exception e) {
			AppUtils.logError(9080, "Error in ImageCropperActivity: " + e.toString(),
					AppState.getInstance().getDeviceId(this), this, e);
		}
	}



	@Override
	protected void onStop() {

		// Send time spent when app goes background
		if ((!AppUtils.getTopPackageName(this).contains("com.quaralin"))) {
			// Send time Spent
			AppUtils.sendTimeSpent(this);
			// Reached only when the top package name lacks "com.quaralin". Moving between this
			// app's own screens therefore neither sends time nor marks the app as backgrounded.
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

	@Override
	protected void onResume() {
		// Resume Tracking
		AppUtils.startSessionTimer();
		// Reset Pause Resume Variable
		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		try {
			IntentFilter filters = new IntentFilter();
			filters.setPriority(1);
			filters.addAction("finish_all_activities_close_app");
			// Unregistering before registering lets repeated onResume calls reuse one receiver
			// instance. Failures of either call are swallowed, so a registration error never
			// blocks the resume.
			AppUtils.unregisterLocalReceiver(this, receiver);
			AppUtils.registerLocalReceiver(this, filters, receiver);
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onResume, so the receiver is released before the activity
		// goes away.
		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onDestroy();
	}
}
