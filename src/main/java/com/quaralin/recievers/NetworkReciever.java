/*
 * Keeps the "atOffline" preference in step with connectivity and starts or stops
 * BackGroundContentReciever to match. When allowed network returns after an offline spell, the
 * flag is cleared and the service started. A no-connectivity broadcast sets the flag and stops the
 * service.
 */
package com.quaralin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.quaralin.services.BackGroundContentReciever;

import unnamed.AppDatabase;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;

public class NetworkReciever extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {		
		String wasOfflineBefore = "0";
		try {			
			// The database helper is created only when no AppDatabase instance exists yet.
			if (AppDatabase.getInstance() == null) {
				CacheDatabaseHelper.getInstance(context);
			}
			wasOfflineBefore = PreferenceManager.getDefaultSharedPreferences(context).getString("atOffline", "0");
			// Broadcasts without extras are ignored.
			if (intent.getExtras() != null) {
				if (AppUtils.isNetworkAllowed(context)) {
					if (wasOfflineBefore.equalsIgnoreCase("1")) {
						AppUtils.savePreference("atOffline", context, "0");					
						context.startService(new Intent(context, BackGroundContentReciever.class));
					}
				} else if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
					// The flag is written only on the change to offline, but stopService is called
					// on every no-connectivity broadcast.
					if (wasOfflineBefore.equalsIgnoreCase("0")) {
						AppUtils.savePreference("atOffline", context, "1");
					}
					context.stopService(new Intent(context, BackGroundContentReciever.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
