/*
 * Broadcast receiver that finishes the NotificationScreen it was built with when an intent with
 * action "finish_all_activities_close_app" arrives; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.NotificationScreen;

public final class FinishAppReceiver extends BroadcastReceiver {

    final NotificationScreen screen;

    public FinishAppReceiver(final NotificationScreen screen) {
    	
        super();
        this.screen = screen;
    }

    // The byte argument is not used.
    public FinishAppReceiver(final NotificationScreen screen, final byte marker) {
    	
        this(screen);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
    	
        try {
        	
            // A null action throws inside the try and is ignored, so the screen stays open.
            if (intent.getAction().equals("finish_all_activities_close_app")) {
            	
                this.screen.finish();
            }
        } catch (final Exception e) {
        }
    }
}
