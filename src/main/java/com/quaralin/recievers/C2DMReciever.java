/*
 * Handles cloud-to-device messaging broadcasts. A registration result starts a background category
 * load with the new id, and a received message refreshes splash data. When the message has extras,
 * it also shows a push notification and sends a local new-content broadcast.
 */
package com.quaralin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.ContentParser;
import unnamed.DeviceInfoSender;
import unnamed.SplashDataTask;

public class C2DMReciever extends BroadcastReceiver {

	public static int	retryCount	= 0;

	public void onReceive(Context context, Intent intent) {
		try {
			try {
				if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
					String registration = intent.getStringExtra("registration_id");
					// Acts only when there is no error, no unregistration, an id is present and it
					// differs, ignoring case, from the stored id, so a repeated identical
					// registration does nothing.
					if (intent.getStringExtra("error") == null && intent.getStringExtra("unregistered") == null && registration != null
							&& !(AppDatabase.getInstance()).getRegistrationId(AppState.getInstance().getDeviceId(context)).equalsIgnoreCase(registration)) {
						ContentParser parser = new ContentParser(context);
						parser.loadCategoriesInBackground(context, registration);
					}
				} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
					// Called only for its side effect before the splash task runs; the returned
					// instance is not kept.
					CacheDatabaseHelper.getInstance(context);
					Bundle extras = intent.getExtras();
					new SplashDataTask(context).execute(new Boolean[] { true });
					if (extras != null) {
						AppUtils.showPushNotification(context, extras);
						AppUtils.sendLocalBroadcast("action_notification_new_content", context, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (NoClassDefFoundError err) {

				// If a class cannot be loaded, a DeviceInfoSender runs on a new thread with this
				// receiver and the context.
				new Thread(new DeviceInfoSender(this, context)).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
