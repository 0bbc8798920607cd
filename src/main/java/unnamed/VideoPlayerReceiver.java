/*
 * Broadcast receiver tied to a VideoPlayerScreen that maps intent action strings onto screen
 * updates: download start, progress and stop, like refresh, audio play and stop, delete and save
 * results, and closing the screen. The actions are compared with equals in one if-else chain, so
 * each intent runs at most one branch. A separate check after the chain handles a failed bookmark.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.VideoPlayerScreen;

// Broadcast receiver for various events (download, playback, likes, deletes)
public final class VideoPlayerReceiver extends BroadcastReceiver {
	final VideoPlayerScreen screen;
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Any exception, such as an intent with no action or without the expected bundle, is
		// swallowed, so a bad broadcast stops at the step where it failed.
		try {
			if(intent.getAction().equals("Start_Download")){ // Download started
				screen.onDownloadStarted();
			} else if(intent.getAction().equals("action_progress_update")){ // Progress update broadcast
				// Progress arrives as an int under the key action_progress_update inside a nested
				// bundle named bundle, not as a top-level extra.
				final Bundle b = intent.getExtras().getBundle("bundle");
				VideoPlayerScreen.setDownloadProgressStatic(screen, b.getInt("action_progress_update"));		
			} else if(intent.getAction().equals("Stop_Download")) { // Download stopped
				screen.onDownloadComplete();
			} else if(intent.getAction().equals("action_update_likes_views_on_list")){ // Refresh like count
				VideoPlayerScreen.updateLikes(screen);
			} else if(intent.getAction().equals("action.PLAY")) { // Play audio
				VideoPlayerScreen.playAudioStaticPost(screen);
			} else if(intent.getAction().equals("action.STOP")) { // Stop audio
				VideoPlayerScreen.stopAudioStatic(screen);
			} else if(intent.getAction().equals("action_delete_content")){ // Delete download requested
				// The static initialized flag lets only one delete request go out; it is set to
				// false after sending, so repeated delete broadcasts are ignored until it is set
				// true again.
				if(VideoPlayerScreen.initialized == true){
					final String DeleteServiceUrl = "ContentDownload.aspx";
					final String downloadJson = AppUtils.buildDeleteContentJson(screen, VideoPlayerScreen.getCid(screen));
					AppUtils.runParamTaskDefault(screen,"downloadContentDelete", downloadJson, DeleteServiceUrl);
					VideoPlayerScreen.initialized = false;
				}
			} else if(intent.getAction().equals("action_no_delete_content")){ // Delete cancelled
				// The icon reset is posted to the screen's handler instead of being run directly.
				VideoPlayerScreen.getHandler(screen).post(new DeleteIconRunnable(this));
			} else if(intent.getAction().equals("action_Delete_successfull")){ // Delete successful
				final Bundle b = intent.getExtras().getBundle("bundle");
				// The id to delete comes from the broadcast's bundle, not from the screen's own
				// content id.
				String s = b.getString("cidToDelete");
				VideoPlayerScreen.deleteContent(screen, s);
			} else if(intent.getAction().equals("action_Delete_unsuccessfull")){ // Delete failed
				VideoPlayerScreen.showToast(screen, "Problem in deleting. Content not deleted");
			} else if(intent.getAction().equals("action_delete_content")){ // Never reached: handled above
				
			} else if(intent.getAction().equals("action_save_successfull")){ // Save successful - download the content
				VideoPlayerScreen.resetInboxFlag(screen);
				VideoPlayerScreen.setDownloadsFlag(screen);
				final Bundle b = intent.getExtras().getBundle("bundle");
				final String urlToDownload = b.getString("urlToDownload");
				b.getString("cidToDelete");
				// saveDownloadState receives the flag values set by the two calls just above.
				VideoPlayerScreen.saveDownloadState(screen,VideoPlayerScreen.getInboxFlag(screen),VideoPlayerScreen.getDownloadsFlag(screen));
				VideoPlayerScreen.markSavedFromDownloads(screen);
				screen.saveAndDownload(urlToDownload);
				// The database marks AppState's currentCid as downloaded, not the screen's own
				// content id.
				AppDatabase.getInstance().markDownloaded(AppState.getInstance().currentCid);
			} else if(intent.getAction().equals("action_save_unsuccessfull")){ // Save failed
				VideoPlayerScreen.showToast(screen, "Problem in saving. Content not saved");
			} else if(intent.getAction().equals("finish_all_activities_close_app")){ // Close all activities
				screen.finish();
			} 
		
			// Bookmark failed guard - toggle visual state
			if(intent.getAction().equals("action_bookmark_unsuccessful") && intent.getExtras().getBundle("bundle").getInt("itemPosition") == -1){
				screen.runOnUiThread(new BookmarkToggleRunnable2(this));
			}
		}catch(final Exception e) { // Silent catch
			
		}
	}
	
	private VideoPlayerReceiver(final VideoPlayerScreen screen){
		this.screen = screen;
	}
	
	/**
	 * The byte argument is ignored; it only separates the public constructor from the private one.
	 */
	public VideoPlayerReceiver(final VideoPlayerScreen screen, final byte b){
		this(screen);
	}
}
