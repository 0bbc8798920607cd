/*
 * Loads the first page of a category on a background thread and merges it into the ListActivity's
 * displayed list. onPreExecute shows an animated progress image when the list is empty or a sync
 * is running, or sets a fresh adapter when cached items are present. loadCategoryContent posts a
 * "shortContentJson" request, stores total_result_count, reloads the category cache and has the
 * content parser fill the shared contentVO map. onPostExecute merges that map in one of three
 * ways, chosen by the cache size and the activity's new-items delta. It then updates the stats
 * banner and footer from the total and the reply, refreshes the adapter, keeps the scroll position
 * and ends the swipe refresh.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryContentTask2 extends AsyncTask<String, Void, String> {
	final ListActivity activity;
	/**
	 * Progress image from the activity layout; onPostExecute checks it for null before hiding it.
	 */
	ImageView thumbnailProgress;

	private CategoryContentTask2(ListActivity activity) {
		this.activity = activity;
		// -1 marks the total as unknown until a reply sets it; onPostExecute reads -1 as "no count
		// received".
		ListActivity.setTotalResultValue(this.activity, -1);
		this.thumbnailProgress = (ImageView) activity
				.findViewById(R.id.thumbnailprogress);
	}

	/**
	 * The byte argument is not read; it only selects this public constructor.
	 */
	public CategoryContentTask2(ListActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * params must hold at least two entries: params[1] is sent as the search text, and params[0]
	 * is not read.
	 */
	final protected String doInBackground(String... params) {
		return this.loadCategoryContent(params);
	}

	protected final void onPostExecute(String lastResponse) {
		super.onPostExecute(lastResponse);
		try {
			// listSizeBefore counts the items added to the top in this run, so it starts at 0 each
			// time.
			ListActivity.setListSizeBefore(this.activity, 0);
			if ((thumbnailProgress != null)
					&& (this.thumbnailProgress.getVisibility() == View.VISIBLE)) {
				this.thumbnailProgress.setVisibility(View.GONE);
				if (ListActivity.getFooterAnimation(this.activity) != null) {
					ListActivity.getFooterAnimation(this.activity).stop();
				}
			}
			if (lastResponse != null) {
				// A status string shows the offline or timeout message in the stats banner, which
				// is expanded only if it is hidden and has text.
				if ((lastResponse.equalsIgnoreCase("timedout"))
						|| (lastResponse.equalsIgnoreCase("offline"))) {
					if (lastResponse.equalsIgnoreCase("offline")) {
						ListActivity
								.getContentStatsView(this.activity)
								.setText(
										this.activity.getResources().getString(
												R.string.you_are_offline));
					} else if (lastResponse.equalsIgnoreCase("timedout")) {
						ListActivity
								.getContentStatsView(this.activity)
								.setText(
										this.activity
												.getResources()
												.getString(
														R.string.connection_timeout_exception));
					}
					if (ListActivity.getContentStatsView(this.activity)
							.getVisibility() != View.VISIBLE) {
						// Wherever the banner is hidden and about to be shown, the last argument
						// is 0; where it is visible and being collapsed, it is 1.
						ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
								ListActivity.getContentStatsView(this.activity),
								1000, 0);
						animation.setStartHeight(ListActivity.getContentStatsView(
								this.activity).getHeight());
						if (!ListActivity.getContentStatsView(this.activity)
								.getText().toString().equals("")) {
							ListActivity.getContentStatsView(this.activity)
									.startAnimation(animation);
						}
					}
				}
				// With an empty cache the list is filled straight from the map: up to getLoadCount
				// entries, bounded by the map size and skipping cids already shown, so a load
				// count of 10 with 6 map entries copies at most 6.
				if (ListActivity.getCachedCategoryItems(this.activity).size() == 0) {
					for (int i = 0; i < ListActivity
							.getLoadCount(this.activity); ++i) {
						if ((i < AppState.getInstance().contentVO
								.getMap().size())
								&& (AppUtils
										.containsCid(ListActivity
												.getDisplayedItems(this.activity),
												((DataVO) AppState
														.getInstance().contentVO
														.getMap().get(i))
														.getCid()) ^ true)) {
							ListActivity.getDisplayedItems(this.activity).add(
									(DataVO) AppState.getInstance().contentVO
											.getMap().get(i));
						}
					}
					// A new adapter is created only when there is something to show, so an empty
					// result keeps the current adapter.
					if (ListActivity.getDisplayedItems(this.activity).size() > 0) {

						this.activity
								.setContentAdapter(new ContentListAdapter(
										activity, this.activity,
										ListActivity.getDisplayedItems(
												this.activity)));
						ListActivity.getCategoryListView(this.activity)
								.setAdapter(this.activity.getContentAdapter());
					}
				} else if (ListActivity.getNewItemsDelta(this.activity) > 0) {
					// The loop stops at the first map entry that is already displayed, so only the
					// leading run of unseen items counts: with map [A, B, C, D] and C displayed,
					// ii is [A, B] and listSizeBefore becomes 2.
					LinkedList<DataVO> ii = new LinkedList<DataVO>();
					for (int i = 0; (i < AppState.getInstance().contentVO
							.getMap().size())
							&& (AppUtils.containsCid(ListActivity
									.getDisplayedItems(this.activity),
									((DataVO) AppState.getInstance().contentVO
											.getMap().get(i)).getCid())) ^ true; ++i) {
						ii.add((DataVO) AppState.getInstance().contentVO
								.getMap().get(i));
						ListActivity.setListSizeBefore(this.activity,
								ListActivity.getListSizeBefore(this.activity) + 1);
					}
					this.activity.getContentAdapter()
							.mergeList(
									AppState.getInstance().contentVO
											.getMap(), ii);
					// At 10 or more the counter drops back to 0, which also skips the scroll
					// adjustment at the end of this method.
					if (ListActivity.getListSizeBefore(this.activity) >= 10) {
						ListActivity.setListSizeBefore(this.activity, 0);
					}
					// Adding from the last new item to the first keeps the map order on top: with
					// ii [A, B], B is inserted first and then A above it.
					for (int j = ii.size() - 1; j >= 0; --j) {
						this.activity.getContentAdapter().addToTop(
								(DataVO) ii.get(j));
					}
					// Badge text follows the count: 1 gives "1 new content", and 2 to 9 give "n
					// new contents".
					if (ListActivity.getListSizeBefore(this.activity) == 1) {
						ListActivity
								.getNewContentTextView(this.activity)
								.setText(
										(ListActivity
												.getListSizeBefore(this.activity))
												+ " new content");
					} else if ((ListActivity.getListSizeBefore(this.activity) > 1)
							&& (ListActivity.getListSizeBefore(this.activity) < 10)) {
						ListActivity
								.getNewContentTextView(this.activity)
								.setText(
										(ListActivity
												.getListSizeBefore(this.activity))
												+ " new contents");
					} else if (ListActivity.getListSizeBefore(this.activity) >= 10) {
						ListActivity
								.getNewContentTextView(this.activity)
								.setText(
										(ListActivity
												.getListSizeBefore(this.activity) - 1)
												+ "+ new contents");
					}
					ListActivity.getNewContentLayout(this.activity)
							.setVisibility(View.VISIBLE);
					ListActivity.getNewContentLayout(this.activity)
							.startAnimation(
									AnimationUtils.loadAnimation(this.activity,
											R.anim.zoom_in));
				}
				// A negative delta overwrites the front of the list: -2 clears it first, -1
				// removes entry i and inserts the map entry in its place, and any other negative
				// value only inserts.
				if (ListActivity.getNewItemsDelta(this.activity) < 0) {
					if (ListActivity.getNewItemsDelta(this.activity) == -2) {
						ListActivity.getDisplayedItems(this.activity).clear();
					}

					for (int i = 0; i < AppState.getInstance().contentVO
							.getMap().size(); ++i) {
						try {
							if (ListActivity.getNewItemsDelta(this.activity) == -1) {
								ListActivity.getDisplayedItems(this.activity)
										.remove(i);
							}
							ListActivity.getDisplayedItems(this.activity).add(
									i,
									(DataVO) AppState.getInstance().contentVO
											.getMap().get(i));
						} catch (IndexOutOfBoundsException ignored) {
							;
						}
					}

				}
				ListActivity.notificationsShown = true;
				// A known total no larger than the load count means every result is already shown:
				// a total of 7 with a load count of 10 removes the footer and collapses the
				// banner.
				if ((ListActivity.getTotalResultCount(this.activity) != -1)
						&& (ListActivity.getTotalResultCount(this.activity) <= ListActivity
								.getLoadCount(this.activity))) {
					ListActivity.getCategoryListView(this.activity)
							.removeFooterView(
									ListActivity.getFooterView(this.activity));
					if (ListActivity.getContentStatsView(this.activity)
							.getVisibility() == View.VISIBLE) {
						ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
								ListActivity.getContentStatsView(this.activity),
								500, 1);
						animation.setStartHeight(ListActivity.getContentStatsView(
								this.activity).getHeight());
						ListActivity.getContentStatsView(this.activity)
								.startAnimation(animation);
					}
				} else if ((!lastResponse.equalsIgnoreCase("timedout"))
						&& (!lastResponse.equalsIgnoreCase("offline"))
						&& (ListActivity.getTotalResultCount(this.activity) == -1)) {
					try {
						JSONObject responseJson = new JSONObject(lastResponse);
						if (responseJson.has("resp")) {
							// resp "4" shows the no-content text and empties every copy of the
							// category: the database cache, the shared map, the cached list and
							// the displayed list.
							if (responseJson.optString("resp").equals("4")) {
								ListActivity
										.getContentStatsView(this.activity)
										.setText(
												this.activity
														.getResources()
														.getString(
																R.string.no_content));
								AppDatabase.getInstance().clearCacheForCategory(
										ListActivity.categoryId);
								AppState.getInstance().contentVO.getMap()
										.clear();
								ListActivity.getCachedCategoryItems(
										this.activity).clear();
								ListActivity.getDisplayedItems(this.activity)
										.clear();
							} else {
								ListActivity
										.getContentStatsView(this.activity)
										.setText(
												this.activity
														.getResources()
														.getString(
																R.string.server_unreachable));
							}
						}
					} catch (Exception e) {
						ListActivity.getContentStatsView(this.activity)
								.setText(this.activity.getResources().getString(
										R.string.server_unreachable));
					}
					if (ListActivity.getContentStatsView(this.activity)
							.getVisibility() != View.VISIBLE) {
						ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
								ListActivity.getContentStatsView(this.activity),
								700, 0);
						animation.setStartHeight(ListActivity.getContentStatsView(
								this.activity).getHeight());
						if (!ListActivity.getContentStatsView(this.activity)
								.getText().toString().equals("")) {
							ListActivity.getContentStatsView(this.activity)
									.startAnimation(animation);
						}
					}
				} else if ((!lastResponse.equalsIgnoreCase("offline"))
						&& (!lastResponse.equals("timedout"))) {
					if (ListActivity.getContentStatsView(this.activity)
							.getVisibility() == View.VISIBLE) {
						ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
								ListActivity.getContentStatsView(this.activity),
								500, 1);
						animation.setStartHeight(ListActivity.getContentStatsView(
								this.activity).getHeight());
						ListActivity.getContentStatsView(this.activity)
								.startAnimation(animation);
					}
				}
				if (this.activity.getContentAdapter() != null) {
					this.activity.getContentAdapter().notifyDataSetChanged();
				}
				// Moving down by the number of items added on top keeps the rows the user was
				// viewing in place: first visible position 0 with 3 new items selects position 3,
				// if the adapter has that many rows.
				if (ListActivity.getListSizeBefore(this.activity) > 0) {
					int position = ListActivity.getCategoryListView(this.activity)
							.getFirstVisiblePosition()
							+ ListActivity.getListSizeBefore(this.activity);
					if (position < this.activity.getContentAdapter().getCount()) {
						ListActivity
								.getCategoryListView(this.activity)
								.setSelectionFromTop(
										position,
										0);
					}
				}
			} else {
				// A null result comes from a failed background step, so the banner reports the
				// server as unreachable.
				ListActivity.getContentStatsView(this.activity).setText(
						this.activity.getResources().getString(
								R.string.server_unreachable));
				if (ListActivity.getContentStatsView(this.activity)
						.getVisibility() != View.VISIBLE) {
					ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
							ListActivity.getContentStatsView(this.activity), 1000, 0);
					animation.setStartHeight(ListActivity.getContentStatsView(this.activity)
							.getHeight());
					ListActivity.getContentStatsView(this.activity)
							.startAnimation(animation);
				}
			}
		} catch (Exception e) {
			if (this.activity.getContentAdapter() != null) {
				this.activity.getContentAdapter().notifyDataSetChanged();
			}
			AppUtils.logError(
					9078,
					"Error PostExecute GetLibraryTask in ListActivity: GetCategoryContent.aspx"
							+ e.toString(), AppState.getInstance()
							.getDeviceId(this.activity), this.activity, e);
			e.printStackTrace();
		}

		// This runs in its own try, so the swipe refresh ends even when the steps above threw.
		try {
			this.activity.swipeRefresh.setRefreshing(false);
			ListActivity.getTopBarImageLayout(this.activity).setVisibility(
					View.VISIBLE);
		} catch (Exception ignored) {
			;
		}
		// firstLaunch is false while the task runs and true once it has finished.
		ListActivity.firstLaunch = true;
	}

	protected final void onPreExecute() {
		try {
			if (ListActivity.isSyncRunning(this.activity)) {
				this.thumbnailProgress.setVisibility(View.VISIBLE);
			}
			// An empty list gets the animated progress image, and its AnimationDrawable is stored
			// on the activity so onPostExecute can stop it.
			if ((ListActivity.getDisplayedItems(this.activity).size() == 0)
					|| (ListActivity.getDisplayedItems(this.activity).isEmpty())) {
				this.thumbnailProgress.setVisibility(View.VISIBLE);
				this.thumbnailProgress
						.setBackgroundResource(R.drawable.progress_images);
				ListActivity.setFooterAnimation(this.activity,
						(AnimationDrawable) this.thumbnailProgress
								.getBackground());
				ListActivity.getFooterAnimation(this.activity).start();
			} else if ((ListActivity.getCachedCategoryItems(activity).size() > 0)
					&& (ListActivity.getDisplayedItems(activity).size() > 0)) {
				this.activity
						.setContentAdapter(new ContentListAdapter(
								activity,
								this.activity,
								ListActivity.getDisplayedItems(this.activity)));
				ListActivity.getCategoryListView(activity).setAdapter(
						this.activity.getContentAdapter());
			}
			ListActivity.firstLaunch = false;
		} catch (Exception e) {
			AppUtils.logError(
					9078,
					"Error onPreExecute GetLibraryTask in ListActivity: GetCategoryContent.aspx"
							+ e.toString(), AppState.getInstance()
							.getDeviceId(this.activity), this.activity, e);
		}
	}

	protected final void onCancelled() {
	}

	/**
	 * Runs on the background thread. Returns null when the request JSON cannot be built, when the
	 * reply is null, or on any exception. It returns "offline" when the network is not allowed,
	 * "timedout" as received, and the raw reply otherwise.
	 */
	private String loadCategoryContent(String... json) {
		JSONObject outerJson = null;
		String str = null;
		try {

			// The device id is stored as the app token and used to look up the user id; both stay
			// on the activity for later calls.
			ListActivity.setAppToken(this.activity, AppState.getInstance()
					.getDeviceId(this.activity));
			ListActivity.setUserId(this.activity, AppDatabase
					.getInstance().getUserIdByDevice(
							ListActivity.getAppToken(this.activity)));

			String channelId = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(
							this.activity.getApplicationContext()),
					this.activity.getApplicationContext());

			outerJson = new JSONObject();
			// The second argument is "0" here, while LoadMoreCategoryTask passes its cursor in
			// that place; the page size is "10".
			JSONObject innerJson = ListActivity.buildSearchJson(channelId,
					"0", "10", ListActivity.getUserId(this.activity),
					json[1], ListActivity.categoryId);
			outerJson.put("type", "shortContentJson");
			outerJson.put("data", innerJson);
			Log.d("user load more json", outerJson.toString());

			str = outerJson.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String urlString = "GetCategoryContent.aspx";
		final int timeout = 276;
		try {

			// get response from API call
			if (str != null) {
				if (AppUtils.isNetworkAllowed(this.activity)) {
					str = (ListActivity.getContentParser(this.activity))
							.postToApi(str, urlString, timeout);
					if (str != null) {
						if (str.equalsIgnoreCase("timedout")) {
							return str;
						}
						// Any reply other than "timedout" must be JSON; anything else, including
						// other status strings, lands in the outer catch and yields null.
						outerJson = new JSONObject(str);
						try {
							// A missing or non-numeric count makes optString give text that
							// parseInt rejects, so the total stays at -1 from the constructor.
							ListActivity.setTotalResultValue(this.activity,
									Integer.parseInt(outerJson
											.optString("total_result_count")));
						} catch (NumberFormatException e1) {
						}
						// parse content
						if (outerJson.has("module_content")) {
							JSONArray item = outerJson
									.optJSONArray("module_content");
							if (item != null) {
								// The old cache list is emptied and then replaced with the
								// database cache for the current category.
								if (ListActivity.getCachedCategoryItems(
										this.activity).size() > 0) {
									ListActivity.getCachedCategoryItems(
											this.activity).clear();
								}
								ListActivity.setCachedCategoryItems(
										this.activity,
										AppDatabase
												.getInstance()
												.getCacheForCategory(
														ListActivity.categoryId));

								(ListActivity.getContentParser(this.activity))
										.parseContentList(
												AppState.getInstance().contentVO
														.getMap(),
												item,
												ListActivity.categoryId,
												outerJson
														.optString("total_result_count"));

								ListActivity.syncNewContent(this.activity,
										"10");

							}
						}
					}
					return str;
				} else {
					str = "offline";
				}
			}
		} catch (Exception e) {
			AppUtils.logError(9078,
					"Error GetLibraryTask in ListActivity: " + urlString
							+ e.toString(),
					AppState.getInstance().getDeviceId(this.activity),
					this.activity, e);
			e.printStackTrace();
			return null;
		}
		return str;

	}
}
