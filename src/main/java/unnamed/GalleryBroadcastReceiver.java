/*
 * Dispatches gallery pager broadcasts by intent action. It refreshes like counts, sends or reacts
 * to content deletion, records a completed save, shows failure toasts, finishes the pager on app
 * close and reverts the bookmark when a bookmark request fails. Work that touches views is posted
 * to the main thread, either as SetDeleteIconRunnable through the pager's handler or as
 * ToggleBookmarkRunnable through runOnUiThread. Payload values come from a nested Bundle stored
 * under the extra key "bundle".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.ImageGalleryViewPager;
import com.quaralin.activities.VideoPlayerScreen;

public final class GalleryBroadcastReceiver extends BroadcastReceiver {

	final ImageGalleryViewPager pager;
  
	public GalleryBroadcastReceiver (ImageGalleryViewPager activity)
 	 {
 		 pager = activity;
 	 }

	public GalleryBroadcastReceiver (ImageGalleryViewPager activity, byte unused)
 	 {
 		 this(activity);
 	 }
	
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    try
    {
      // The list-update action skips this whole chain. The bookmark failure check below runs
      // whichever branch matched.
      if (!intent.getAction().equals("action_update_likes_views_on_list"))
      {
        
        if (intent.getAction().equals("action_update_likes_views"))
        {
          int likeCount = intent.getExtras().getBundle("bundle").getInt("like_count");
          
          // The second argument to updateLikes is 1 when the content is a favourite in the local
          // database and 0 otherwise, passed with the broadcast like count.
          if (AppDatabase.getInstance().isFavourite(ImageGalleryViewPager.getCid(pager)))
        	AppUtils.updateLikes(pager, ImageGalleryViewPager.getCid(pager), 1, likeCount);
			else
				AppUtils.updateLikes(pager, ImageGalleryViewPager.getCid(pager), 0, likeCount);
          
        }
        else if (intent.getAction().equals("action_delete_content"))
        {
          // The delete request is sent only while VideoPlayerScreen.initialized is set. Clearing
          // it afterwards means a repeated broadcast sends no second request.
          if (VideoPlayerScreen.initialized)
          {
        	  String deleteDataToSend = AppUtils.buildDeleteContentJson(pager, ImageGalleryViewPager.getCid(pager));
              AppUtils.runParamTaskDefault(pager, "downloadContentDelete", deleteDataToSend, "ContentDownload.aspx");
              VideoPlayerScreen.initialized = false;
          }
        }
        else if (intent.getAction().equals("action_no_delete_content"))
        {
        	  ImageGalleryViewPager.getHandler(pager).post(new SetDeleteIconRunnable(this));
        }
        else if (intent.getAction().equals("action_Delete_successfull"))
        {
		    String cidToDelete = intent.getExtras().getBundle("bundle").getString("cidToDelete");
		    ImageGalleryViewPager.deleteContent(pager, cidToDelete);
        }
        else if (intent.getAction().equals("action_Delete_unsuccessfull"))
        {
          ImageGalleryViewPager.showToast(pager, "Problem in deleting. Content not deleted");
        }
        else if(intent.getAction().equals("action_delete_content"))
        {
        	 
        }
        else if (intent.getAction().equals("action_save_successfull"))
        {
        	ImageGalleryViewPager.resetPendingFlag(pager);
			ImageGalleryViewPager.setResumeFlag(pager);
			Bundle fileDetailsBundle = intent.getExtras().getBundle("bundle"); 
			String fileToDownloadUrl = fileDetailsBundle.getString("urlToDownload");
			String fileToDeleteUrl = fileDetailsBundle.getString("cidToDelete"); 
			
			// recordDownload runs after resetPendingFlag and setResumeFlag, so it receives the
			// flag values those two calls have just set.
			ImageGalleryViewPager.recordDownload(pager, ImageGalleryViewPager.getPendingFlag(pager), ImageGalleryViewPager.getResumeFlag(pager));
			ImageGalleryViewPager.onDownloadSaved(pager);
			// The database entry marked here is AppState.currentCid, not the cid carried in the
			// bundle.
			AppDatabase.getInstance().markDownloaded(AppState.getInstance().currentCid);
			ImageGalleryViewPager.clearSaveRequested(pager);
        }
        else if (intent.getAction().equals("action_save_unsuccessfull"))
        {
        	ImageGalleryViewPager.showToast(pager, "Problem in saving. Content not saved");
        }
        else if(intent.getAction().equals("finish_all_activities_close_app"))
        {
        	  pager.finish();
        }
        
      }
      if (intent.getAction().equals("action_bookmark_unsuccessful"))
      {
		    int itemPosition = intent.getExtras().getBundle("bundle").getInt("itemPosition");
        // Only an itemPosition of -1 triggers the bookmark revert; this receiver ignores any other
        // position.
        if (itemPosition == -1)
          pager.runOnUiThread(new ToggleBookmarkRunnable(this));
      }
    }
    catch (Exception e)
    {
    }
  }
}
