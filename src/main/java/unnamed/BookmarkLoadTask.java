/*
 * Loads one page of the user's bookmarks on a background thread and appends the new ones to the
 * list the ListActivity shows. onPreExecute puts the loading footer at the bottom of the list.
 * fetchBookmarks posts a "getMyBookmark" request, has the activity parse the reply into its
 * bookmark items, marks each item as bookmarked in the local database and sets how many to show,
 * at most 10. onPostExecute copies that many items into the displayed list, skipping ones already
 * there, removes the footer when the reply ends the data, sets ListActivity.inboxShown and
 * refreshes the adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import java.util.LinkedList;

import org.json.JSONObject;

public final class BookmarkLoadTask extends AsyncTask<String, Void, String> {
	boolean hasMore = true;
	/**
	 * Raw reply from the last API call, or the status string postToApi returned; written on the
	 * background thread and then read by fetchBookmarks.
	 */
	String lastResponse;

	public BookmarkLoadTask(ListActivity activity) {

		this.activity = activity;
	}

	final ListActivity activity;

	/**
	 * The execute arguments are not read; everything the request needs comes from the activity.
	 */
	protected String doInBackground(String[] params) {
		return fetchBookmarks();
	}

	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (response != null) {
			try {

				// A status string means no page was parsed, so the displayed list is left as it
				// is.
				if (!response.equalsIgnoreCase("timedout")
						&& !response.equalsIgnoreCase("offline")) {

					if (ListActivity.getBookmarkItems(activity).size() > 0) {
						// Only the first getBookmarkLoadCount items are copied, and fetchBookmarks
						// sets that count to the parsed size capped at 10: with 14 parsed items 10
						// are copied, with 3 items all 3 are.
						for (int i = 0; i < ListActivity
								.getBookmarkLoadCount(activity); i++) {

							// The cid check stops an item that is already displayed, for example
							// one from an earlier page, from showing twice.
							if (!AppUtils.containsCid(
									ListActivity.getDisplayedItems(activity),
									((DataVO) ListActivity.getBookmarkItems(activity)
											.get(i)).getCid())) {
								ListActivity.getDisplayedItems(activity).add(
										(DataVO) ListActivity.getBookmarkItems(activity)
												.get(i));
							}

						}
						if (activity.getContentAdapter() != null) {
							activity.getContentAdapter().notifyDataSetChanged();
						}

					}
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
		// A reply with a "resp" field, or the empty marker, clears inboxShown; any other result,
		// including null and the status strings, sets it.
		if ((response != null && (response.contains("\"resp\"") || (response
				.equals("empty_list_no_result"))))) {
			ListActivity.inboxShown = false;
			try {
				// The empty marker is not JSON, so the footer is removed here before the parse
				// below throws into the empty catch.
				if (response.equals("empty_list_no_result")) {
					ListActivity.getCategoryListView(activity).removeFooterView(
							ListActivity.getFooterView(activity));
				}
				JSONObject errorObject = new JSONObject(response);
				// A resp value of "4" also removes the footer; other resp values leave it
				// attached.
				if (errorObject.optString("resp").equals("4")) {
					ListActivity.getCategoryListView(activity).removeFooterView(
							ListActivity.getFooterView(activity));
				}
			} catch (Exception ex) {
				;
			}
		} else {
			ListActivity.inboxShown = true;

		}

		if (activity.getContentAdapter() != null) {
			activity.getContentAdapter().notifyDataSetChanged();
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();
		try {

			// Removing before adding keeps the footer from being attached twice when an earlier
			// load left it on the list; any failure here is ignored.
			ListActivity.getCategoryListView(activity).removeFooterView(
					ListActivity.getFooterView(activity));

			ListActivity.getCategoryListView(activity).addFooterView(
					ListActivity.getFooterView(activity));

		} catch (Exception e) {
		}
		try {
			ListActivity.inboxShown = false;
		} catch (Exception td) {
		}

	}

	/**
	 * Runs on the background thread. Returns null on any exception or a null reply, the reply
	 * itself when it is "timedout", "wrongsettings" or "offline", "empty_list_no_result" when
	 * parsing yields no bookmarks, and the raw reply otherwise.
	 */
	private String fetchBookmarks() {
		try {

			JSONObject outerJson = new JSONObject();
			outerJson.put("type", "getMyBookmark");

			JSONObject innerJson = new JSONObject();

			AppDatabase.getInstance();
			innerJson
					.put("uid",
							AppDatabase.getUserIdByDevice(ListActivity
									.getAppToken(activity)));
			innerJson.put("channel_id",
					ListActivity.getDeviceId(activity));
			innerJson.put("bookmark_count", "10");
			innerJson.put("bookmark_id",
					ListActivity.getBookmarkId(activity));
			outerJson.put("data", innerJson);

			final String urlString = "contentaction.aspx";
			final int timeout = 9066;
			lastResponse = new ContentParser(activity).postToApi(
					outerJson.toString(), urlString, timeout);
			if (lastResponse != null) {
				if (lastResponse.equalsIgnoreCase("timedout")
						|| lastResponse.equalsIgnoreCase("wrongsettings")
						|| lastResponse.equalsIgnoreCase("offline")) {
					return lastResponse;
				}
			} else {
				return lastResponse;
			}

			// The activity parses the reply into its bookmark item list, which the loop below and
			// onPostExecute read.
			ListActivity.parseBookmarkResponse(activity,
					ListActivity.getActivityJson(lastResponse));
			if (ListActivity.getBookmarkItems(activity).size() > 0) {
				LinkedList newDatas = new LinkedList();

				for (int j = 0; j < ListActivity.getBookmarkItems(activity)
						.size(); j++) {
					newDatas.add((DataVO) (ListActivity.getBookmarkItems(activity))
							.get(j));

					AppDatabase.getInstance();
					// Each parsed bookmark is stored with the flag 1 in the local database by its
					// cid.
					AppDatabase.saveBookmarkMarked(
							((DataVO) (ListActivity.getBookmarkItems(activity)).get(j))
									.getCid(), 1);

				}

				// The load count is the parsed size capped at 10, so onPostExecute never reads
				// past the list: 7 items give 7, 12 give 10.
				if (ListActivity.getBookmarkItems(activity).size() < 10) {
					ListActivity.setBookmarkLoadCount(activity,
							ListActivity.getBookmarkItems(activity).size());

				} else {
					ListActivity.setBookmarkLoadCount(activity, 10);

				}
				if (lastResponse.contains("\"resp\"")) {
					return lastResponse;

				}

			} else {
				return "empty_list_no_result";
			}
			return lastResponse;
		} catch (Exception ex) {
			AppUtils.logError(
					9078,
					"Error LoadMoreCategoryItemsTask in ListActivity: Community.aspx"
							+ ex.toString(), AppState.getInstance()
							.getDeviceId(activity), activity, ex);
			return null;
		}

	}
}
