/*
 * Broadcast receiver bound to one ListActivity that turns app broadcasts into list updates.
 * onReceive matches the intent action against fixed strings. For likes, seen counts, deletes and
 * bookmarks, it reads values from the extras bundle named bundle and passes a small Runnable to
 * the UI thread. Those Runnables reach the activity and its content adapter through this
 * receiver's activity field. The close-app action finishes the activity directly.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.ListActivity;

public final class ListActivityReceiver extends BroadcastReceiver {
	final ListActivity activity;

	private ListActivityReceiver(final ListActivity activity) {
		this.activity = activity;
	}

	public ListActivityReceiver(final ListActivity activity, final byte unused) {
		this(activity);
	}

	/**
	 * A null action or a missing bundle throws into the final catch, and the broadcast is dropped.
	 */
	public final void onReceive (final Context context, final Intent intent) {	    
		try {		
			if (intent.getAction ().equals ("action_update_likes_views")) {
			}
			if (intent.getAction ().equals ("action_update_likes_views_on_list") ) {
				// This action is posted through the activity's handler instead of runOnUiThread.
				ListActivity.getActivityHandler (activity).post (new NotifyDataChangedRunnable (this));
			}
			if (intent.getAction ().equals ("Refresh_Update_Also_Seen_Count")) {
				final Bundle data = intent.getExtras ().getBundle ("bundle");
				final int itemPosition = data.getInt ("itemPosition");			
				final boolean addMeToList = data.getBoolean ("addMeToList");			
				activity.runOnUiThread (new UpdateSeenCountRunnable (this, itemPosition, addMeToList));										
			}
			if (intent.getAction ().equals ("action_delete_feed_success")) {
				// The confirm dialog is closed here at once, while removing the row is queued to
				// the UI thread.
				ListActivity.getConfirmDialog(activity).dismiss ();
				final int itemPosition = intent.getExtras ().getBundle ("bundle").getInt ("itemPosition");
				activity.runOnUiThread (new DeleteFeedSuccessRunnable (this, itemPosition));								
			}
			if (intent.getAction ().equals ("action_delete_feed_failed")) {	    			
				activity.runOnUiThread (new DeleteFeedFailedRunnable (this));								
			}
			if (intent.getAction ().equals ("load_specific_cid")) {
				final int position = intent.getExtras ().getBundle ("bundle").getInt ("itemPosition");			
			}
			if (intent.getAction().equals("finish_all_activities_close_app")) {
				activity.finish ();
			}			
			if (intent.getAction ().equals ("action_bookmark_unsuccessful")){			
				final int itemPosition = intent.getExtras ().getBundle ("bundle").getInt ("itemPosition");
				// getInt returns 0 when itemPosition is absent, so only an explicit -1 in the
				// bundle skips the update; the success branch below follows the same rule.
				if (itemPosition != -1){
					activity.runOnUiThread (new BookmarkFailedRunnable (this, itemPosition));
				}
			}
			if (intent.getAction ().equals ("action_bookmark_successful")) {
				final int itemPosition = intent.getExtras ().getBundle ("bundle").getInt ("itemPosition");
				if (itemPosition != -1) {
					activity.runOnUiThread (new BookmarkSuccessRunnable (this, itemPosition));
				}
			}							
		} catch (Exception e) {}		
	}											
}
