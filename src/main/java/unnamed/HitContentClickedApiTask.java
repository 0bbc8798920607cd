/*
 * Builds a usage event and posts it to a given endpoint in the background when the network is
 * allowed. The body is {"type": type, "data": {...}}, and data always carries the uid stored for
 * this device. For "contentClicked" it adds the content id and channel id; for "categoryAccessed"
 * it adds the channel id, category id and action id; any other type sends only the uid. The
 * timeout passed to postToApi is fixed at 9078.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

final class HitContentClickedApiTask extends
		AsyncTask<Object, Object, Object> {

	private Context context;
	private String contentId, endpoint, type, categoryId, actionId;
	private int timeout;

	private HitContentClickedApiTask(Context context, String type,
			String contentId, String endpoint, String categoryId, String actionId) {
		this.context = context;
		this.contentId = contentId;
		this.type = type;
		this.categoryId = categoryId;

		this.actionId = actionId;
		this.endpoint = endpoint;
		this.timeout = 9078;
	}

	HitContentClickedApiTask(Context context, String type, String contentId,
			String endpoint, String categoryId, String actionId, byte accessFlag) {
		this(context, type, contentId, endpoint, categoryId, actionId);
	}

	@Override
	protected void onPreExecute() {
		Log.d("hitting content clicked", "HitContentClickedApiTask on pre");
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendHit();
	}

	@Override
	protected void onPostExecute(Object result) {

		String reponse = (String) result;

		try {
			// A null or non-JSON result makes the JSONObject constructor throw, which is caught
			// and ignored.
			JSONObject object = new JSONObject(reponse);
			object.has("success");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	private String sendHit() {
		String resultFromApi = null;
		try {
			// When the network is disallowed, nothing is built or sent and the method returns
			// null.
			if (AppUtils.isNetworkAllowed(context)) {
				JSONObject apiJson = new JSONObject();
				JSONObject dataJson = new JSONObject();

				dataJson.put(
						"uid",
						AppDatabase.getInstance().getUserIdByDevice(
								AppState.getInstance()
										.getDeviceId(context)));

				// The channel key is spelled "channelid" for clicks but "channel_id" for category
				// access.
				if (type.equals("contentClicked")) {
					dataJson.put("cid", contentId);
					dataJson.put("channelid", AppDatabase.getInstance()
							.getChannelId(
									AppState.getInstance().getDeviceId(
											context), context));
				} else if (type.equals("categoryAccessed")) {
					dataJson.put("channel_id", AppDatabase.getInstance()
							.getChannelId(
									AppState.getInstance().getDeviceId(
											context), context));
					dataJson.put("cat_id", categoryId);
					dataJson.put("act_id", actionId);
				}

				apiJson.put("type", type);
				apiJson.put("data", dataJson);

				ContentParser apiClient;
				apiClient = new ContentParser(context);

				resultFromApi = apiClient.postToApi(apiJson.toString(),
						endpoint, timeout);
				if ((resultFromApi != null)
						&& (resultFromApi.equalsIgnoreCase("timedout") || resultFromApi
								.equalsIgnoreCase("wrongsettings"))) {
					return resultFromApi;
				}
			}
		} catch (Exception ex) {
			// Any failure, including a JSON put or a database lookup, is logged with code 9087 and
			// the endpoint. The method then returns null, or the reply if one had already been
			// received.
			AppUtils.logError(9087,
					"Error in hitContentClickedApi(hitContentClickedApiTask) Utils :"
							+ endpoint + ex.toString(), AppState
							.getInstance().getDeviceId(context), context,
					ex);

			ex.printStackTrace();
		}
		Log.d("result of content clicked api", "==" + resultFromApi);
		return resultFromApi;
	}
}
