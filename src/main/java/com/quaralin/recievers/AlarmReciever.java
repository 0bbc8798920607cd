/*
 * Receives broadcasts addressed to this receiver and takes no action on them.
 */
package com.quaralin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
