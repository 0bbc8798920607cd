/*
 * Finishes the held AboutUsActivity_New when a "finish_all_activities_close_app" broadcast
 * arrives. Other actions are ignored, and exceptions, such as one from an intent with no action,
 * are swallowed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.AboutUsActivity_New;

public final class FinishAppReceiver3 extends BroadcastReceiver {
	final AboutUsActivity_New activity;

	public FinishAppReceiver3(AboutUsActivity_New activity) {
		this.activity = activity;
	}

	public FinishAppReceiver3(AboutUsActivity_New activity, byte accessFlag) {
		this(activity);
	}

	public final void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("finish_all_activities_close_app")) {
				activity.finish();
			}
		} catch (Exception ex) {
		}
	}
}
