/*
 * Hosts a SettingsView built in code: it registers the view as an observer on create and removes
 * it on destroy, and maps back presses and child results to result codes. Offline mode is flagged
 * in AppState from onResume until onStop.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import unnamed.ContentParser;
import unnamed.SettingsView;
import unnamed.AppState;
import unnamed.AppUtils;

/**
 * Hosts the settings view.
 * 
 */

public class SettingsActivity extends Activity {
	SettingsView controller;

	ContentParser helper;

	private boolean destroyed;

	public boolean resultReceived;

	SharedPreferences pauseResumePrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		helper = new ContentParser(this);

		boolean splashScreen = false;

		// The "splashscreen" flag defaults to false when there are no extras or the key is
		// missing.
		if (getIntent().getExtras() != null) {
			splashScreen = getIntent().getExtras().getBoolean("splashscreen");

		}

		controller = new SettingsView(this);

		controller.createView(splashScreen);

		// The observers registered here are removed in onDestroy through the controller.
		AppUtils.registerObservers(controller);

		setContentView(controller.getView());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void onBackPressed() {
		// Sends 5 if a child screen earlier returned 4, otherwise 11. super.onBackPressed is not
		// called, so closing depends on the view.
		if (resultReceived == true) {
			controller.closeWithResult(5);
		} else {

			controller.closeWithResult(11);
		}

	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();

	}

	@Override
	public void onDestroy() {
		controller.deleteObservers();
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Becomes true in onDestroy and is never reset.
	 */
	public final boolean wasDestroyed() {
		return destroyed;
	}

	@Override
	public void onResume() {
		AppState.getInstance().isOfflineMode = true;
		controller.updateChannelText();
		AppUtils.startSessionTimer();
		pauseResumePrefs = getSharedPreferences(
				"pause_resume_info_Pref", MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		super.onResume();
	}

	@Override
	public void onStop() {
		AppState.getInstance().isOfflineMode = false;

		if (!AppUtils.getTopPackageName(this).contains(
				"com.quaralin")) {

			AppUtils.sendTimeSpent(this);

			pauseResumePrefs = getSharedPreferences(
					"pause_resume_info_Pref", MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}

		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Child results 2 and 3 both finish this screen with result 5. A result of 4 only sets the
		// flag used by onBackPressed, and any other code is ignored.
		switch (resultCode) {
		case 2: {
			setResult(5);
			finish();
		}
			break;
		case 3: {
			setResult(5);
			finish();

		}
			break;
		case 4: {

			resultReceived = true;

		}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
