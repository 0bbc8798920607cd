/*
 * Fetches one pushed content item by id in the background and shows it in the activity's "you
 * might" section. fetchPushContent posts a short request for contentId and returns the raw reply,
 * "offline", "timedout" or null. onPostExecute ignores the status replies. It parses a
 * content_json object into a content value, stores it on both the activity and app state, and then
 * repopulates the section.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.activities.VideoScreenActivity;

import org.json.JSONObject;

public final class PushContentTask extends AsyncTask<Object, Void, String> {
	final VideoScreenActivity activity;
	Context context;
	String contentId = "";
	private PushContentTask(VideoScreenActivity activity, Context context, String contentId)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.contentId = contentId;
	}

	/**
	 * The byte argument is ignored; it only selects this public constructor.
	 */
	public PushContentTask(VideoScreenActivity activity, Context context, String contentId, byte unused)
	{
		this(activity, context, contentId);
	}
	
	@Override
		public final void onPreExecute() {
	}

	@Override
		protected final String doInBackground(Object... arg0) {
		return 
			fetchPushContent();
	}

	@Override
		public final void onPostExecute(String responseString) {
		try {
			// Offline, timed-out and missing replies all end the task without touching the screen.
			if (responseString != null && responseString.equals("offline")) {
				return;
			}
			else if (responseString != null && responseString.equals("timedout")) {
				return;
			}
			else if (responseString == null) {
				return;
			}
			JSONObject jobj = new JSONObject(responseString);
			// A reply carrying "resp" wins over content_json and leaves the screen unchanged.
			if (jobj.has("resp")) {
				jobj.optString("resp");
			} 
			else if (jobj.has("content_json")) {
				JSONObject contentJson = jobj.getJSONObject("content_json");
				activity.youMightContent = VideoScreenActivity.getApiHelper(activity).parseContentVO(
						AppState.getInstance().contentVO.getMap(), contentJson, contentJson.optString("cid")
						, false, "", "Push_Notification_Content_Showing");
				// The parsed item is also kept as previousDataVO in app state, so it outlives this
				// task.
				AppState.getInstance().previousDataVO = activity.youMightContent;
				activity.populateYouMight();
			}
		}catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
			}
		}
	}

	private String fetchPushContent() {
		String responseString = null;
		// Without network permission the request is skipped and "offline" is returned. An
		// exception during posting leaves the result null, which onPostExecute treats as nothing
		// to show.
		if (AppUtils.isNetworkAllowed(context) ) {
			try {
				responseString = VideoScreenActivity.getApiHelper(activity).postToApi(
						AppUtils.buildShortJsonRequest(context, contentId).toString(),
						"contentaction.aspx", 9065);
				if (responseString == null || responseString.equals("offline") || responseString.equals("timedout")) {
					if (responseString != null && responseString.equals("offline")) {
						responseString = "offline";
					}
					else if (responseString != null && responseString.equals("timedout")) {
						responseString = "timedout";
					}
				}
			} catch (Exception e) {
			}
		}else {
			responseString = "offline";
		}
		
		return responseString;
	}
	
}
