/*
 * Stores the context of each broadcast it receives, and for media removal, unmount, mount or
 * scanner-finished actions it takes no further action.
 */
package com.quaralin.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MountStateReciever extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		// The action is compared to the media constants ignoring case, and an intent with no
		// action throws here.
		if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED) || action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED) || action.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)
				|| action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED) || action.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED) || action.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
		
		}
	}
}
