/*
 * Fetches the next page of inbox items on a background thread and appends the new ones to the
 * ListActivity's displayed list. onPreExecute attaches the loading footer and empties the
 * activity's inbox items. fetchInboxPage posts a request for 10 items starting from
 * ListActivity.inboxId, then lets the activity parse the reply and set the inbox page count.
 * onPostExecute appends items not yet displayed, matched by inbox id, removes the footer,
 * refreshes the adapter and sets ListActivity.topBarHidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import org.json.JSONObject;

/**
 * Task to fetch the next page from the API in the background
 */
public final class LoadMoreInboxTask extends AsyncTask<Void, Void, String> {
	/**
	 * Page size sent with the request; set to "10" on the background thread.
	 */
	String pageSize;

	public LoadMoreInboxTask(ListActivity activity) {
		super();
		this.activity = activity;
	}

	final ListActivity activity;
	String cursor = "";

	String lastResponse;

	/**
	 * The execute arguments are not read.
	 */
	protected String doInBackground(Void... params) {
		return fetchInboxPage();
	}

	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// remove loading footer after the page finished loading
		try {
			if (response != null) {
				if (!response.equalsIgnoreCase("timedout")
						&& !response.equalsIgnoreCase("offline")) {
					if (ListActivity.getInboxItems(activity).size() > 0) {
						// Copies the first getPageSize inbox items, skipping any whose inbox id is
						// already displayed.
						for (int i = 0; i < ListActivity.getPageSize(activity); i++) {
							if (!AppUtils.containsInboxId(
									ListActivity.getDisplayedItems(activity),
									((DataVO) ListActivity.getInboxItems(activity).get(i))
											.getInbox_id())) {
								ListActivity.getDisplayedItems(activity).add(
										(DataVO) ListActivity.getInboxItems(activity)
												.get(i));
							}
						}
					}
					Log.d("size of datavao list", "="
							+ ListActivity.getDisplayedItems(activity).size());
				}
			}

			// The footer is removed after every load, unless an exception above jumps to the catch
			// first.
			ListActivity.getCategoryListView(activity).removeFooterView(
					ListActivity.getFooterView(activity));
		} catch (Exception ex) {
			AppUtils.logError(
					9078,
					"Error PostExecute LoadMoreItemsTask in ListActivity: Community.aspx"
							+ ex.toString(), AppState.getInstance()
							.getDeviceId(activity), activity, ex);
			Log.d("ERROR REMOVING FOOTER VIEW", ex.toString());
		}

		if (this.activity.getContentAdapter() != null) {
			this.activity.getContentAdapter().notifyDataSetChanged();
		}

		// topBarHidden is cleared when the reply has a "resp" field or no inbox items were parsed,
		// and set only when items arrived without one.
		if (response != null && (response.contains("\"resp\""))) {
			ListActivity.topBarHidden = false;
		} else if (ListActivity.getInboxItems(activity).size() == 0) {
			ListActivity.topBarHidden = false;
		} else {
			ListActivity.topBarHidden = true;

		}

	}

	protected void onPreExecute() {
		super.onPreExecute();
		// add the loading footer while the page is fetched
		try {

			ListActivity.getCategoryListView(activity).removeFooterView(
					ListActivity.getFooterView(activity));

			ListActivity.getCategoryListView(activity).addFooterView(
					ListActivity.getFooterView(activity));

		} catch (Exception e) {
		}
		// Clearing the inbox items first keeps the previous page from being appended again if this
		// request parses nothing.
		ListActivity.getInboxItems(activity).clear();
		ListActivity.topBarHidden = false;

	}

	/**
	 * Runs on the background thread. Returns null on a null reply, "timedout" as received,
	 * "offline" when the network is not allowed, and the raw reply otherwise; after an exception
	 * it returns whatever lastResponse then holds.
	 */
	private String fetchInboxPage() {
		try {

			String channelId = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(
							activity.getApplicationContext()),
					activity.getApplicationContext());
			pageSize = "10";
			AppDatabase.getInstance();
			String userId = AppDatabase.getUserIdByDevice(AppState
					.getInstance().getDeviceId(activity.getApplicationContext()));

			// The request starts from the static ListActivity.inboxId and asks for pageSize items
			// for this user and channel.
			JSONObject outerJson = ListActivity.buildInboxJson(channelId,
					ListActivity.inboxId, pageSize, userId);
			Log.d("user load more json", outerJson.toString());

			if (AppUtils.isNetworkAllowed(activity)) {
				final String urlString = "ContentInbox.aspx";
				final int timeout = 276;
				lastResponse = ListActivity.getContentParser(activity)
						.postToApi(outerJson.toString(), urlString, timeout);

				if (lastResponse != null) {
					if (lastResponse.equalsIgnoreCase("timedout")) {
						return lastResponse;
					}
				} else {
					return lastResponse;
				}

				// The activity parses the reply into its inbox items; the page count is that size
				// capped at 10, so 4 items give 4 and 12 give 10.
				ListActivity.parseInboxResponse(activity,
						ListActivity.getActivityJson(lastResponse));
				if (ListActivity.getInboxItems(activity).size() < 10) {
					ListActivity.setInboxPageCount(activity,
							ListActivity.getInboxItems(activity).size());

				} else {
					ListActivity
							.setInboxPageCount(activity, 10);

				}

			} else {
				return "offline";
			}

		} catch (Exception ex) {
			AppUtils.logError(
					9078,
					"Error LoadMoreItemsTask in ListActivity: Community.aspx"
							+ ex.toString(), AppState.getInstance()
							.getDeviceId(activity), activity, ex);
			ex.printStackTrace();
		}
		return lastResponse;
	}

}
