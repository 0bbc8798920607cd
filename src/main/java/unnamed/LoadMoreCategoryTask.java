/*
 * Fetches the next page of a category on a background thread and appends it to the ListActivity's
 * displayed list. onPreExecute attaches the loading footer and empties the shared contentVO map.
 * fetchCategoryPage posts a "shortContentJson" request with the activity's search query and passes
 * the parsed reply to setTotalResultCount. It then sets the load count to the map size capped at
 * 10. onPostExecute appends that many map entries whose cid is not yet displayed, removes the
 * footer when resp is "4", sets ListActivity.notificationsShown and refreshes the adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.quaralin.activities.ListActivity;

import org.json.JSONObject;

/**
 * Task to fetch the content for the given Category
 */
public final class LoadMoreCategoryTask extends AsyncTask<Void, Void, String> {
	boolean hasMore = true;
	String lastResponse;
	/**
	 * Sent as the cursor argument of buildSearchJson; the category field of the request uses the
	 * static ListActivity.categoryId instead.
	 */
	String categoryId = "";

	public LoadMoreCategoryTask(ListActivity activity, String categoryId) {

		this.activity = activity;
		this.categoryId = categoryId;
	}

	final ListActivity activity;

	/**
	 * The execute arguments are not read; the request is built from the activity and categoryId.
	 */
	protected String doInBackground(Void[] params) {
		return fetchCategoryPage();
	}

	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (response != null) {
			try {
				if (!response.equalsIgnoreCase("timedout")
						&& !response.equalsIgnoreCase("offline")) {

					if (AppState.getInstance().contentVO.getMap().size() > 0) {
						// Copies the first getLoadCount map entries, which fetchCategoryPage
						// capped at the map size or 10, skipping cids already displayed: 4 entries
						// give at most 4 new rows.
						for (int i = 0; i < ListActivity.getLoadCount(activity); i++) {
							if (!AppUtils.containsCid(
									ListActivity.getDisplayedItems(activity),
									AppState.getInstance().contentVO.getMap()
											.get(i).getCid())) {
								ListActivity.getDisplayedItems(activity).add(
										AppState.getInstance().contentVO.getMap()
												.get(i));
							}

						}
						if (activity.getContentAdapter() != null) {
							activity.getContentAdapter().notifyDataSetChanged();
						}

					}
					Log.d("size of datavao list", "="
							+ ListActivity.getDisplayedItems(activity).size());

					Log.d("WORKING WELL TILL HERE", "");
				}
			} catch (Exception ex) {
				AppUtils.logError(
						9078,
						"Error PostExecute LoadMoreCategoryItemsTask in ListActivity: Community.aspx"
								+ ex.toString(), AppState.getInstance()
								.getDeviceId(activity), activity, ex);
				Log.d("ERROR REMOVING FOOTER VIEW", ex.toString());
			}
		}
		// A reply with a "resp" field clears notificationsShown; only the value "4" also removes
		// the footer, and any other result sets the flag.
		if ((response != null && (response.contains("\"resp\"")))) {
			ListActivity.notificationsShown = false;
			try {

				JSONObject errorObject = new JSONObject(response);
				if (errorObject.optString("resp").equals("4")) {
					ListActivity.getCategoryListView(activity).removeFooterView(
							ListActivity.getFooterView(activity));

				}
			} catch (Exception ex) {
				;
			}
		} else {
			ListActivity.notificationsShown = true;

		}

		if (activity.getContentAdapter() != null) {
			activity.getContentAdapter().notifyDataSetChanged();
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();

		try {
			if (activity.getContentAdapter() != null) {
				activity.getContentAdapter().notifyDataSetChanged();
			}

			try {

				ListActivity.getCategoryListView(activity).removeFooterView(
						ListActivity.getFooterView(activity));

				ListActivity.getCategoryListView(activity).addFooterView(
						ListActivity.getFooterView(activity));

			} catch (Exception e) {
			}

			// Entries from an earlier load are dropped before fetchCategoryPage and onPostExecute
			// check the map size.
			AppState.getInstance().contentVO.getMap().clear();

			ListActivity.notificationsShown = false;

			if (activity.getContentAdapter() != null) {
				activity.getContentAdapter().notifyDataSetChanged();
			}
		} catch (Exception ex) {
			;
		}

	}

	/**
	 * Runs on the background thread. Returns null on a null reply or any exception, "timedout" as
	 * received, "offline" when the network is not allowed, and the raw reply otherwise.
	 */
	private String fetchCategoryPage() {

		String str = null;
		String cursor = categoryId;

		JSONObject outerJson;
		try {

			ListActivity.setAppToken(activity, AppState.getInstance()
					.getDeviceId(activity));
			ListActivity.setUserId(activity, AppDatabase.getInstance()
					.getUserIdByDevice(ListActivity.getAppToken(activity)));

			String channelId = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(
							activity.getApplicationContext()),
					activity.getApplicationContext());
			outerJson = new JSONObject();
			JSONObject innerJson = ListActivity.buildSearchJson(channelId,
					cursor, "10",
					ListActivity.getUserId(activity),
					ListActivity.getSearchQuery(activity),
					ListActivity.categoryId);
			outerJson.put("type", "shortContentJson");
			outerJson.put("data", innerJson);
			Log.d("user load more json", outerJson.toString());

			str = outerJson.toString();

			if (AppUtils.isNetworkAllowed(activity)) {
				final String urlString = "GetCategoryContent.aspx";
				final int timeout = 276;
				lastResponse = ListActivity.getContentParser(activity)
						.postToApi(str, urlString, timeout);

				if (lastResponse != null) {
					if (lastResponse.equalsIgnoreCase("timedout")) {
						return lastResponse;
					}
				} else {
					return lastResponse;
				}

				// The parsed reply is handed to the activity, which sets the total result count
				// from it.
				ListActivity.setTotalResultCount(activity,
						ListActivity.getActivityJson(lastResponse));
				// The load count is the map size capped at 10, so the copy loop in onPostExecute
				// stays within the map: 6 entries give 6, 15 give 10.
				if (AppState.getInstance().contentVO.getMap().size() < 10) {
					ListActivity.setLoadCount(activity,
							AppState.getInstance().contentVO.getMap()
									.size());

				} else {
					ListActivity.setLoadCount(activity, 10);

				}
				if (lastResponse.contains("\"resp\"")) {
					return lastResponse;

				}

			} else {
				return "offline";
			}
		} catch (Exception ex) {
			AppUtils.logError(
					9078,
					"Error LoadMoreCategoryItemsTask in ListActivity: Community.aspx"
							+ ex.toString(), AppState.getInstance()
							.getDeviceId(activity), activity, ex);
			return null;
		}
		return lastResponse;
	}
}
