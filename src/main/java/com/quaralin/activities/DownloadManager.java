/*
 * Hosts one of four list screens, chosen by the "type" string inside the "bundle" extra: download,
 * pending upload, the draft/sent/sent_but_failed list, or the combined upload manager. onCreate
 * builds the chosen screen, calls its setup method and sets its root view as content; the download
 * screen also starts a background refresh. While resumed, a local DownloadUpdateReceiver listens
 * for update and close actions, and pause and stop report time spent through AppUtils. A worker
 * thread wrapping DownloadWaitTask and a cancel flag are exposed through static accessors.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.content.Context;

import com.quaralin.R;

import unnamed.AppUtils;
import unnamed.ContentParser;
import unnamed.DownloadManagerScreen;
import unnamed.DownloadUpdateReceiver;
import unnamed.DownloadWaitTask;
import unnamed.PendingUploadScreen;
import unnamed.UploadListScreen;
import unnamed.UploadManagerScreen;

public class DownloadManager extends Activity {

	private DownloadManagerScreen downloadScreen;
	private PendingUploadScreen uploadScreen;
	SharedPreferences prefs;
	private UploadListScreen draftScreen;
	private UploadManagerScreen combinedScreen;
	private ContentParser helper;
	private Thread workerThread;
	private boolean cancelRequested = false;
	private DownloadUpdateReceiver updateReceiver;

	/**
	 * The field initializer runs before onCreate, so DownloadWaitTask receives this activity
	 * before its views exist.
	 */
	public Runnable workRunnable = new DownloadWaitTask(DownloadManager.this);

	/**
	 * Gets the downloadScreen property
	 * 
	 * @return the downloadScreen.
	 */
	public static DownloadManagerScreen getDownloadScreen(DownloadManager manager) {
		return manager.downloadScreen;
	}

	/**
	 * Gets the uploadScreen property
	 * 
	 * @return the uploadScreen.
	 */
	public static PendingUploadScreen getUploadScreen(DownloadManager manager) {
		return manager.uploadScreen;
	}

	/**
	 * Gets the draftScreen property
	 * 
	 * @return the draftScreen.
	 */
	public static UploadListScreen getDraftScreen(DownloadManager manager) {
		return manager.draftScreen;
	}

	/**
	 * @return the combinedScreen
	 */
	public static UploadManagerScreen getCombinedScreen(DownloadManager manager) {
		return manager.combinedScreen;
	}

	/**
	 * Sets the cancelRequested flag.
	 */
	public static void requestCancel(DownloadManager manager) {
		// The flag is only ever set to true here; nothing in this class clears it.
		manager.cancelRequested = true;
	}

	/**
	 * @return the cancelRequested
	 */
	public static boolean isCancelRequested(DownloadManager manager) {
		return manager.cancelRequested;
	}

	/**
	 * @return the workerThread
	 */
	public static Thread getWorkerThread(DownloadManager manager) {
		return manager.workerThread;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			updateReceiver = new DownloadUpdateReceiver(this);

			helper = new ContentParser(this);
			workerThread = new Thread(workRunnable);

			// The "bundle" extra must be present, because a missing extras or bundle throws and
			// the surrounding catch leaves the activity without a content view.
			Boolean aBoolean = getIntent().getExtras().getBundle("bundle")
					.getBoolean("notification");

			if (aBoolean != null && aBoolean) {
				AppUtils.showMessage(
						DownloadManager.this,
						getResources().getString(R.string.systemmessage),
						getResources().getString(R.string.filr_uploadprogress),
						11, 0, false);
			}

			String type = getIntent().getExtras().getBundle("bundle")
					.getString("type");

			// Matching ignores case, and a type matching none of the branches leaves no content
			// view set.
			if (type.equalsIgnoreCase("download")) {
				SharedPreferences pref = getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
				downloadScreen = new DownloadManagerScreen(this, pref);
				downloadScreen.initView();
				setContentView(downloadScreen.getRootView());
				helper.refreshInBackground(DownloadManager.this);
			} else if (type.equalsIgnoreCase("upload")) {
				uploadScreen = new PendingUploadScreen(this);
				uploadScreen.setupView();
				setContentView(uploadScreen.getRootView());
			} else if (type.equalsIgnoreCase("draft")
					|| type.equalsIgnoreCase("sent")
					|| type.equalsIgnoreCase("sent_but_failed")) {
				draftScreen = new UploadListScreen(this, type);
				draftScreen.setupView();
				setContentView(draftScreen.getRootView());
			} else if (type.equalsIgnoreCase("upload_combined_all")) {
				combinedScreen = new UploadManagerScreen(this);
				combinedScreen.setupView();
				setContentView(combinedScreen.getRootView());
			}
		
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppUtils.unregisterLocalReceiver(this, updateReceiver);
		// The download screen's load task is cancelled so it does not keep running against a
		// destroyed activity.
		if (downloadScreen != null && downloadScreen.loadTask != null) {
			downloadScreen.loadTask.cancel(true);
		}
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		// The receiver is unregistered before registering again, so repeated onResume calls do not
		// leave it registered twice; the filter carries priority 1.
		intentFilter.addAction("Update_DownloadMAnager");
		intentFilter.addAction("Update_DnldMngr_with_newcntnts");
		intentFilter.addAction("Update_UploadMAnager");
		intentFilter.addAction("Update_DownloadMAnager_after_delete_content");
		intentFilter.addAction("finish_all_activities_close_app");
		AppUtils.unregisterLocalReceiver(this, updateReceiver);
		AppUtils.registerLocalReceiver(this,intentFilter,updateReceiver);
		AppUtils.startSessionTimer();
		prefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this,prefs);
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Time spent is sent, and the app marked as in the background, only when the foreground
		// package is no longer one containing com.quaralin. This uses the same preferences file
		// that onResume passes to onAppResumed.
		if (!AppUtils.getTopPackageName(this).contains("com.quaralin")) {
			AppUtils.sendTimeSpent(this);
			prefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(prefs);
		}
		super.onStop();
	}
}
