/*
 * Runs a ContentNewTimerTask every five days while the network is allowed, starting at once. On
 * destruction it cancels the timer and sets a wake-up alarm to restart the service five days
 * later. Unlike onCreate, this restart step does not check the network. registerDevice is called
 * with a service instance and reloads categories using the registration id stored for this device.
 */
package com.quaralin.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.ContentNewTimerTask;
import unnamed.ContentParser;

public class BackGroundContentReciever_New extends Service {

	private Timer timer;
	private final long initialDelay = 0;
	private String deviceId;	
	private long intervalMs;
	private Context context;
	
	public static long getInterval(BackGroundContentReciever_New mService) {
		return mService.intervalMs;
	}

	public BackGroundContentReciever_New() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			context = this;
			CacheDatabaseHelper.getInstance(this);
			// Without allowed network nothing more happens, so timer stays null and no task runs.
			if (AppUtils.isNetworkAllowed(this)) {
				deviceId = AppState.getInstance().getDeviceId(this);
				timer = new Timer();
				// five days
				intervalMs = 432000000L;				
				timer.scheduleAtFixedRate(new ContentNewTimerTask(this), initialDelay, intervalMs);
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (timer != null) {
				timer.cancel();
			}
			
				// The restart intent targets this same service class, with request code 0 and no
				// flags.
				Intent intent = new Intent();
				intent.setClass(this, BackGroundContentReciever_New.class);
				PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// RTC_WAKEUP takes an epoch time, so the restart is set five days from now.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 432000000L, pendingIntent);
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		CacheDatabaseHelper.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CacheDatabaseHelper.getInstance(this);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Uses mService.context, which is set only in onCreate, so it must not be called before the
	 * service is created.
	 */
	public static void registerDevice(BackGroundContentReciever_New mService) {				
		ContentParser parser=new ContentParser(mService.context);
		parser.loadCategoriesInBackground(mService.context,AppDatabase.getInstance().getRegistrationId(AppState.getInstance().getDeviceId(mService.context)));			

	}

	@Override
	public void onLowMemory() {
		AppUtils.logError(9008, "Low Memory", AppState.getInstance().getDeviceId(this), this, null);
	}
}
