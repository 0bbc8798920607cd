/*
 * Fetches content on a fixed-rate timer while the network is allowed and arranges for the service
 * to come back when it stops. onCreate turns the stored fetch-time setting into a minute interval
 * and drives a ContentTimerTask, and without network it falls back to scheduleAlarm instead.
 * onDestroy cancels the timer and, when online and neither the offline nor the low-battery flag is
 * set, sets an alarm to restart the service. sendAppInfo is called with a service instance and
 * uploads any pending access records.
 */
package com.quaralin.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.quaralin.R;
import com.quaralin.recievers.AlarmReciever;
import com.quaralin.vo.PendingAccessVO;

import flexjson.JSONSerializer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.ContentParser;
import unnamed.ContentTimerTask;

public class BackGroundContentReciever extends Service {

	private Timer timer;
	/**
	 * With a delay of 0, the first timer run happens at once.
	 */
	private final long initialDelay = 0;
	private String deviceId;
	/**
	 * Static, so it is shared by every instance; sendAppInfo clears it after an upload attempt
	 * that raises no exception.
	 */
	public static boolean uploadPending = false;
	private long intervalMs;
	private Context context;
	public static boolean alarmEnabled = false;
	/**
	 * Static accessor that lets code holding a service reference read its private interval.
	 */
	public static long getInterval(BackGroundContentReciever mService) {
		return mService.intervalMs;
	}

	public BackGroundContentReciever() {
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
			if (AppUtils.isNetworkAllowed(this)) {
				
				deviceId = AppState.getInstance().getDeviceId(this);
				timer = new Timer();
				// The stored index selects an entry of the interval string array.
				int time_index = AppDatabase.getInstance().getSettingIntValue("getcontent_time_settings", "settings_table", deviceId);
				String timestr = getResources().getStringArray(R.array.percentarray)[time_index];
				// The entry is multiplied by 60000, so it counts minutes; for example, an entry
				// "15" gives 900000 ms. A non-numeric entry throws and is caught below, leaving no
				// timer.
				intervalMs = Integer.parseInt(timestr) * 6 * 10000;
				
				// A period of 0 makes scheduleAtFixedRate throw IllegalArgumentException, which is
				// caught below.
				timer.scheduleAtFixedRate(new ContentTimerTask(this), initialDelay, intervalMs);
			} else {
				scheduleAlarm();
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves today's formatted date as the last offline day when none is stored. Otherwise, unless
	 * the stored value equals "9", it passes the stored and current dates to
	 * getDateDifferenceMillis, and only when no AlarmReciever broadcast exists yet.
	 */
	private void scheduleAlarm() {
		boolean alarmUp = false;
		
		SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.standard_date_format));
		String time = sdf.format(new Date());
		if (AppDatabase.getInstance().getLastOfflineDay().equals("")) {
			AppDatabase.getInstance().saveLastOfflineDay(time);
		} else {
			if (!AppDatabase.getInstance().getLastOfflineDay().equalsIgnoreCase("9")) {
				// FLAG_NO_CREATE returns null instead of creating the PendingIntent, so this only
				// tests whether the alarm's intent already exists.
				alarmUp = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReciever.class), PendingIntent.FLAG_NO_CREATE) != null;				
				if (!alarmUp) {
					AppUtils.getDateDifferenceMillis(AppDatabase.getInstance().getLastOfflineDay(), time, this);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (timer != null) {
				timer.cancel();
			}
			if (AppUtils.isNetworkAllowed(this)) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				String wasOfflineBefore = pref.getString("atOffline", "0");
				String wasBatteryilLow = pref.getString("atBatteryLow", "0");
				// The restart alarm is set only when both preference flags are still "0".
				if (wasOfflineBefore.equalsIgnoreCase("0") && wasBatteryilLow.equalsIgnoreCase("0")) {
					Intent intent = new Intent();
					intent.setClass(this, BackGroundContentReciever.class);
					PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					// RTC_WAKEUP takes an epoch time, so the restart is set ten seconds from now.
					alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, pendingIntent);
				}
			} else {
				scheduleAlarm();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// Called last, after the timer and alarm handling.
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
	 * Needs mService.context, which onCreate assigns. Without allowed network it calls
	 * scheduleAlarm instead.
	 */
	public static void sendAppInfo(BackGroundContentReciever mService) {
		if (AppUtils.isNetworkAllowed(mService.context)) {
			try {
				String did = AppState.getInstance().getDeviceId(mService.context);
				String channame = AppDatabase.getInstance().getChannel(did, mService.context);
				JSONObject appInfo = new JSONObject().put("did", did).put("channame", channame).put("appversion", mService.getResources().getString(R.string.version_name)).put("appname", mService.getResources().getString(R.string.app_name));
				appInfo.toString();
				AppUtils.getCurrentUserId(mService.context);
				PendingAccessVO pending = AppDatabase.getInstance().getPendingAccess();
				// A pending record is sent only when its map is non-empty; it is deep-serialized
				// to JSON and posted to "DeferredHits.aspx".
				if (!pending.getMap().isEmpty())
					new ContentParser(mService.context).runContentDownload(mService.context, new JSONSerializer().deepSerialize(pending), "DeferredHits.aspx", false, 276);
				// Cleared whether or not anything was sent; an exception above skips this line.
				uploadPending = false;
			} catch (Error e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mService.scheduleAlarm();
		}
	}

	@Override
	public void onLowMemory() {
		AppUtils.logError(9008, "Low Memory", AppState.getInstance().getDeviceId(this), this, null);
	}
}
