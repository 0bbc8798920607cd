/*
 * Broadcast receiver that acts on three action strings for the slide deck activity: delete removes
 * downloaded content, no-delete posts a runnable that restores the delete icon, and the close-app
 * action finishes the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.SlideDeckPagesActivity;

public final class SlideDeckActionReceiver extends BroadcastReceiver {
   
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    private SlideDeckActionReceiver(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }

    public SlideDeckActionReceiver(SlideDeckPagesActivity slideDeckPagesActivity, byte ignored) {
	this(slideDeckPagesActivity);
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
	try {
	    // An intent without an action throws here, and the catch swallows it, so such broadcasts
	    // are ignored.
	    if (intent.getAction().equals("action_delete_content")) {
		SlideDeckPagesActivity.removeDownloadedContent(activity);
	    } else {
		if (intent.getAction().equals("action_no_delete_content")) {
		    
		    SlideDeckPagesActivity.getHandler(activity).post(new DeleteImageRunnable(this));
		} else if (intent.getAction().equals(
			"finish_all_activities_close_app")) {
		    activity.finish();
		}
	    }
	} catch (Exception e) {
	}

    }

}
