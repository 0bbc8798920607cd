/*
 * Loads a content item in the background for VideoScreenActivity and binds it on completion.
 * onPreExecute shows a dot animation and blocks the recommend section. doInBackground posts the
 * request. onPostExecute classifies the reply, parses it into the activity's loadedContent, then
 * binds it and caches the app-state data object depending on whether the screen came from cache or
 * downloads. Messages for network and server failures are suppressed when the screen came from
 * cache or downloads, and an empty result falls back to the local database there.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedLoadTask extends AsyncTask<Void, Integer, String> {

	/**
	 * Keeps the last reply across calls, so fetchContent returns it unchanged when posting throws.
	 */
	String response;
	final VideoScreenActivity activity;
	public FeedLoadTask(VideoScreenActivity videoScreenActivity)
	{
		super();
		this.activity = videoScreenActivity;
	}

	protected final void onPreExecute() {
		super.onPreExecute();

		VideoScreenActivity.getProgressDotsLayout(activity).setVisibility(View.VISIBLE);
		VideoScreenActivity.getThumbnailProgressImage(activity).setVisibility(View.VISIBLE);
		VideoScreenActivity.getThumbnailProgressImage(activity).setBackgroundResource(R.drawable.progress_images);
		// The cast depends on the progress_images background set just above being an
		// AnimationDrawable.
		VideoScreenActivity.setLoadingAnimation(activity, (AnimationDrawable) VideoScreenActivity.getThumbnailProgressImage(activity).getBackground());
		VideoScreenActivity.getLoadingAnimation(activity).start();
		// Stays unclickable until a content item with a non-empty cid is bound in onPostExecute.
		VideoScreenActivity.getBottomRecommendSection(activity).setClickable(false);
	}

	protected final String doInBackground(Void... params) {
		return fetchContent();
	}

	protected final void onPostExecute(String response) {
		super.onPostExecute(response);
		try {
			if (VideoScreenActivity.getProgressDotsLayout(activity).getVisibility() == View.VISIBLE) {
				VideoScreenActivity.getProgressDotsLayout(activity).setVisibility(View.GONE);
				VideoScreenActivity.getLoadingAnimation(activity).stop();
			}
			if (response != null) {
				// "timedout", "offline" and any reply containing a quoted "resp" key are status
				// replies; anything else is parsed as content.
				if (!response.equalsIgnoreCase("timedout")
						&& !response.equalsIgnoreCase("offline")
						&& !response.contains("\"resp\"")) {
					activity.loadedContent = activity.parseDataVo(VideoScreenActivity.parseJson(response));
					VideoScreenActivity.loadUpNextFor(activity, activity.loadedContent);
				} else if (response.equalsIgnoreCase("timedout")) {
					if (!VideoScreenActivity.isFromCache(activity) && !VideoScreenActivity.isFromDownloads(activity))
						AppUtils.showMessage(activity, 
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
				} else if (response.equalsIgnoreCase("offline")) {
					if (!VideoScreenActivity.isFromCache(activity) && !VideoScreenActivity.isFromDownloads(activity)) {
						AppUtils.showMessage(activity, 
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
						VideoScreenActivity.getStatusInfoText(activity).setText(activity.getResources().getString(R.string.you_are_offline));
						VideoScreenActivity.getStatusInfoText(activity).setVisibility(View.VISIBLE);
						ExpandCollapseAnimation statusBarOnAnimation = new ExpandCollapseAnimation(VideoScreenActivity.getStatusInfoText(activity), 700, 0);
						statusBarOnAnimation.setStartHeight(VideoScreenActivity.getStatusInfoText(activity).getHeight());
						VideoScreenActivity.getStatusInfoText(activity).startAnimation(statusBarOnAnimation);
					}
				}  else if (response.contains("resp")) {
					try {
						JSONObject jobjj = new JSONObject(response);
						String resp = jobjj.optString("resp");
						// Only a "resp" value of "0" produces the server error message; other
						// values are ignored.
						if (resp.equals("0")) {
							if (!VideoScreenActivity.isFromCache(activity) && !VideoScreenActivity.isFromDownloads(activity))
							AppUtils.showMessage(activity, 
									activity.getResources().getString(R.string.systemmessage),
									activity.getResources().getString(R.string.server_exception), 11, 0, false);
						}
					} catch (JSONException e) {
					}

				}
			}
			// If loadedContent is still null here, the exception handler below falls back to
			// loadFromDatabase.
			if (activity.loadedContent.getCid().length() > 0) {
				VideoScreenActivity.bindContent(activity);
				VideoScreenActivity.getBottomRecommendSection(activity).setClickable(true);
				VideoScreenActivity.markDownloadedIfComplete(activity);
				CacheDatabaseHelper.getInstance(activity);
				// For screens not opened from downloads, a fresh fetch is cached with a size limit
				// under the activity's cid, and a cache-opened screen saves a temporary copy.
				// Screens from downloads update their saved record instead.
				if (!VideoScreenActivity.isFromDownloads(activity)) {
				if (AppState.getInstance().currentDataVO != null
						&& !AppState.getInstance().currentDataVO.getCid().equals("")) {
					if (!VideoScreenActivity.isFromCache(activity)) {
						AppDatabase.getInstance().cacheLongJsonWithLimit(VideoScreenActivity.getCid(activity),
								AppState.getInstance().currentDataVO);
					} else {
						AppDatabase.getInstance().saveTempLongJson(
								AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
					}
				}
				} else {
					AppDatabase.getInstance().updateSavedLongJson(
							AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
				}
			} else {
				// For a fresh fetch with no cid, the content area and action sections are
				// disabled. Content of type "ig" also closes the screen after 1000 ms.
				if (!VideoScreenActivity.isFromCache(activity) && !VideoScreenActivity.isFromDownloads(activity)) {
					VideoScreenActivity.getVideoLayout(activity).setVisibility(View.GONE);
					VideoScreenActivity.getBottomBarButtonSection(activity).setVisibility(View.GONE);
					VideoScreenActivity.getLikeSection(activity).setClickable(false);
					VideoScreenActivity.getBookmarkSection(activity).setClickable(false);
					VideoScreenActivity.getTopbarCommentSection(activity).setClickable(false);
					VideoScreenActivity.getDownloadSection(activity).setClickable(false);
					if (AppState.getInstance().currentDataVO.getType()
							.equalsIgnoreCase("ig")) {
						new Handler().postDelayed(new FinishActivityRunnable(this),
								1000);
					}
				} else {
					VideoScreenActivity.loadFromDatabase(activity);
				}
			}
		} catch (Exception e) {
			VideoScreenActivity.loadFromDatabase(activity);
			AppUtils.logError(9087, "Error in PostExecute GetKnowledgeFeedLongJsonAsync VideoScreenActivity_New :GetCategoryContent.aspx" 
					+ e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
		}
	}

	/**
	 * Returns "offline" without sending when the network isn't allowed; after an exception it
	 * returns whatever the response field already held, null on a first run.
	 */
	private String fetchContent() {
		// The request is built before the network check, so it is constructed even when "offline"
		// is returned.
		String email = AppState.getInstance().currentCid;
		String uid = VideoScreenActivity.getUid(activity);
		JSONObject contentInputJson = 
				VideoScreenActivity.buildContentRequest(VideoScreenActivity.getChannelId(activity), email, uid);
		try {
			if (!AppUtils.isNetworkAllowed(activity))
				return "offline";
			response = VideoScreenActivity.getApiHelper(activity).postToApi(contentInputJson.toString(),
					"GetCategoryContent.aspx", 276);
		} catch (Exception e) {
			AppUtils.logError(9087, "Error in GetKnowledgeFeedLongJsonAsync VideoScreenActivity_New :GetCategoryContent.aspx" 
					+ e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
			e.printStackTrace();
		}

		return response;
	}
}
