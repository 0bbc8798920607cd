/*
 * Routes broadcast actions to the bound VideoScreenActivity: download start, stop and progress,
 * like refresh, audio play and stop, delete and save outcomes, pending submission results, and app
 * close. UI changes that must run on the main thread go through small Runnables that read the
 * activity back from this receiver. The save-success path updates flags, the download record and
 * the database before optionally starting a file download.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.activities.VideoScreenActivity;

public final class DownloadEventReceiver extends BroadcastReceiver {

	final VideoScreenActivity activity;
	private DownloadEventReceiver(VideoScreenActivity videoScreenActivity)
	{
		super();
		this.activity = videoScreenActivity;
	}

	/**
	 * The byte argument is ignored; it only selects this public constructor over the private one.
	 */
	public DownloadEventReceiver(VideoScreenActivity videoScreenActivity, byte unused)
	{
		this(videoScreenActivity);
	}

	@Override
	public final void onReceive(Context arg0, Intent intent) {

		// Any exception, including a null action or a missing "bundle" extra, is caught and
		// dropped, so one bad broadcast never reaches the caller.
		try {
			if(intent.getAction().equals("Start_Download")) {
				activity.refreshDownloadUi();
			} else if(intent.getAction().equals("action_progress_update")) {
				// Progress handling is moved to the UI thread because onReceive only hands the
				// intent to the runnable.
				activity.runOnUiThread(new ProgressUpdateRunnable2(this, intent));
			} else if(intent.getAction().equals("Stop_Download")) {
				activity.refreshProgressBar();
			} else if(intent.getAction().equals("action_update_likes_views_on_list")) {
				VideoScreenActivity.refreshLikeState(activity);
			} else if (intent.getAction().equals("action.PLAY")) {
				VideoScreenActivity.toggleAudioFor(activity);
			} else if (intent.getAction().equals("action.STOP")) {
				VideoScreenActivity.stopAudioFor(activity);
			} else if (intent.getAction().equals("action_delete_content")) {
				// The static flag gates the delete request, and clearing it afterwards means
				// repeated broadcasts send it only once until something sets the flag again.
				if (VideoPlayerScreen.initialized) {
					String deleteJson = AppUtils.buildDeleteContentJson(activity, VideoScreenActivity.getCid(activity));
					AppUtils.runParamTaskDefault(activity, "downloadContentDelete", deleteJson, "ContentDownload.aspx");
					VideoPlayerScreen.initialized = false;
				}
			} else if (intent.getAction().equals("action_no_delete_content")) {
				VideoScreenActivity.getHandler(activity).post(new DeleteIconRunnable2(this));
			} else if (intent.getAction().equals("action_Delete_successfull")) {
				// Success and submission extras are expected in a nested Bundle under the key
				// "bundle".
				Bundle extras = intent.getExtras();
				Bundle bundle = extras.getBundle("bundle");
				String cidToDelete = bundle.getString("cidToDelete");
				VideoScreenActivity.deleteContent(activity, cidToDelete);
			} else if (intent.getAction().equals("action_Delete_unsuccessfull")) {
				VideoScreenActivity.showToast(activity, "Problem in deleting. Content not deleted");
			} else if (intent.getAction().equals("action_delete_content")) {

			} else if (intent.getAction().equals("action_save_successfull")) {
				// Both flags are set first, because saveDownloadRecord reads them back through
				// their getters two lines later.
				VideoScreenActivity.resetInboxFlag(activity);
				VideoScreenActivity.markDownloadsFlag(activity);
				Bundle extras = intent.getExtras();
				Bundle bundle = extras.getBundle("bundle");
				String urlToDownload = bundle.getString("urlToDownload");
				String cidToDelete = bundle.getString("cidToDelete");
				VideoScreenActivity.saveDownloadRecord(activity, VideoScreenActivity.getInboxFlag(activity), VideoScreenActivity.getDownloadsFlag(activity));
				VideoScreenActivity.markAsSaved(activity);
				AppDatabase.getInstance().markDownloaded(AppState.getInstance().currentCid);
				// Only audio and pdf content start a file download after a successful save; other
				// types are just marked saved.
				if (activity.currentContent.getType().equalsIgnoreCase("audio")
						|| activity.currentContent.getType().equalsIgnoreCase("pdf")) {
					activity.startDownload(urlToDownload);
				}
				VideoScreenActivity.clearPendingSave(activity);
			} else if (intent.getAction().equals("action_save_unsuccessfull")) {
				VideoScreenActivity.showToast(activity, "Problem in saving. Content not saved");
			} else if (intent.getAction().equals("action_Pending_Submission_Successfull")) {
				Bundle extras = intent.getExtras();
				Bundle bundle = extras.getBundle("bundle");
				String cidToDelete = bundle.getString("cidToDelete");
				String urlToDownload = bundle.getString("urlToDownload");
				VideoScreenActivity.getHandler(activity).post(new ThankYouRunnable(this));
			}else if (intent.getAction().equals("action_Pending_Submission_UnSuccessfull")) {
				VideoScreenActivity.getHandler(activity).post(new HideProgressRunnable(this));
			} else if (intent.getAction().equals("finish_all_activities_close_app")) {
				activity.finish();
			}

			// This check sits outside the else-if chain, so every intent is tested. A position of
			// -1 makes BookmarkToggleRunnable3 flip the bookmark state once more.
			if (intent.getAction().equals("action_bookmark_unsuccessful")) {
				int position = intent.getExtras().getBundle("bundle").getInt("itemPosition");
				if (position == -1) {
					activity.runOnUiThread(new BookmarkToggleRunnable3(this));
				}
			}
		} catch (Exception e) {}
	}

}
