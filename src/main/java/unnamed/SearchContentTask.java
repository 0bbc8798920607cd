/*
 * Runs a category search against the server and shows the results in the activity's list.
 * onPreExecute hides the new-content banner, records the query and starts the footer spinner. In
 * the background, loadContent sends one JSON request and appends each new result to the activity's
 * search list, then sets the load count. It returns the raw reply, or one of the sentinels null,
 * offline or timedout. onPostExecute branches on that string to set the stats text, show the
 * results, collapse the stats view and reset filterType on failure, and remove the footer when no
 * more results are expected.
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchContentTask extends AsyncTask<Object, Object, String> {
	final ListActivity activity;
	ImageView progressImage;
	/**
	 * searchText is sent as search_text and stored on the activity in onPreExecute; response keeps
	 * the last raw server reply.
	 */
	String response, searchText = "";
	// used to get the total available search results
	int totalResultCount = -1;

	/**
	 * Runs loadContent off the main thread; its returned string is the only input that
	 * onPostExecute branches on.
	 */
	protected final String doInBackground (Object... vs) {
		return loadContent ();
	}

	protected final void onPostExecute (final String result) {
        try {
            super.onPostExecute (result);
            JSONObject response2 = null;
			// These are the three sentinel results from loadContent: null (an error while building
			// or parsing the request), offline (network not allowed) and timedout. Each one only
			// sets the stats text here, and the shared cleanup further down handles the rest.
			if (result == null) {
				ListActivity.getContentStatsView(activity).setText (activity.getResources ().getString (R.string.no_searchContent_available));
			} else if(result.equals ("offline")) {
				ListActivity.getContentStatsView(activity).setText (activity.getResources ().getString (R.string.you_are_offline));				
			} else if ( result.equals ("timedout")) { 
				ListActivity.getContentStatsView(activity).setText (activity.getResources ().getString (R.string.connection_timeout_exception));				
			} else {
				try {
					response2 = new JSONObject (result);
				} catch (Exception d) {}
				if (response2.has ("resp")) {
					// A resp field marks a reply without content. Values 0 and 1 show the server
					// error text; any other value shows the empty-results text but still displays
					// whatever search results are already held.
					if (response2.optString ("resp").equals ("0") || response2.optString ("resp").equals ("1")) {
						ListActivity.getContentStatsView(activity).setText (activity.getResources ().getString (R.string.server_exception));
					} else {
						ListActivity.getContentStatsView(activity).setText (activity.getResources ().getString (R.string.no_searchContent_available));
						ListActivity.showListItems(activity, ListActivity.getSearchResults(activity));
					}	
				}else{
					// With no resp field and at least one result, this stops the footer spinner,
					// hides the stats view only if it still shows the empty-results text, and then
					// shows the results.
					if ((ListActivity.getSearchResults(activity)).size () <= 0) {							
					}else{
						if (progressImage != null) {
							if (progressImage.getVisibility() == View.VISIBLE) {
								progressImage.setVisibility (View.GONE);
								ListActivity.getFooterAnimation(activity).stop();
							}
						}
						Log.d ("limit to show setting mainVo=", "" + ListActivity.getLoadCount(activity));						
						if (ListActivity.getContentStatsView(activity).getVisibility () == View.VISIBLE) {
							if (ListActivity.getContentStatsView(activity).getText ().equals (activity.getResources ().getString (R.string.no_searchContent_available))) {
								ListActivity.getContentStatsView(activity).setVisibility (View.GONE);
							}
						}							
						ListActivity.showListItems(activity, ListActivity.getSearchResults(activity));
					}	
					Log.d ("size of mainVo list", "="+ ListActivity.getDisplayedItems(activity).size ());
					ListActivity.notificationsShown = true;
				}										
			}
			// Cleanup for every non-content outcome: it collapses the stats view from its current
			// height, clears filterType so the next request is unfiltered, hides the filter label
			// and stops the spinner.
			if (result == null || result.equals("offline") || result.equals("timedout") || (response2 != null && response2.has ("resp"))) {		
				final ExpandCollapseAnimation framesheet2 = new ExpandCollapseAnimation (ListActivity.getContentStatsView(activity), 1000, 0);
				AppState.getInstance ().filterType = "";
				framesheet2.setStartHeight (ListActivity.getContentStatsView(activity).getHeight ());
				ListActivity.getContentStatsView(activity).startAnimation (framesheet2);
				ListActivity.getFilterTextView(activity).setVisibility (View.GONE);
				if (progressImage != null) {
					if (progressImage.getVisibility() == View.VISIBLE) {
						progressImage.setVisibility (View.GONE);
						ListActivity.getFooterAnimation(activity).stop();
					}
				}
			}
			if(result != null){
				// After a successful load, loadCount equals the smaller of the result count and
				// 10, so this holds while 10 or fewer results are held. For example, 7 results
				// give a loadCount of 7 and the footer is removed, while 15 give a loadCount of 10
				// and the footer stays.
				if((ListActivity.getSearchResults(activity)).size() <= ListActivity.getLoadCount(activity)) {
					if (ListActivity.getContentStatsView(activity).getVisibility () == View.VISIBLE) {		
						if (!result.equals ("offline") && !result.equals ("timedout")&& response2 != null) {
							if (!response2.has ("resp")) {
								// Only a parsed content reply with the stats view visible gets
								// this second ExpandCollapseAnimation variant, with arguments 500
								// and 1.
								final ExpandCollapseAnimation framesheet2 = new ExpandCollapseAnimation (ListActivity.getContentStatsView(activity), 500, 1);
								framesheet2.setStartHeight (ListActivity.getContentStatsView(activity).getHeight ());
								ListActivity.getContentStatsView(activity).startAnimation (framesheet2);
							}
						}									
					}												
					ListActivity.getCategoryListView(activity).removeFooterView(ListActivity.getFooterView(activity));		
				}	
			}			
		} catch (Exception e) {
			AppUtils.logError (9078, "Error PostExecute SearchCategoryContentAsync in ListActivity: Community.aspx" + e.toString (), AppState.getInstance().getDeviceId(activity), activity, e);
		}
	}

	public SearchContentTask(final ListActivity activity, final String searchText) {
		super();
		this.activity = activity;
		this.searchText = searchText;
		// Looked up once here. It may be null, which the checks in onPostExecute allow for; in
		// onPreExecute the surrounding try absorbs that case.
		this.progressImage = (ImageView) activity.findViewById (R.id.thumbnailprogress);
	}

	protected final void onPreExecute () {
		super.onPreExecute ();
		try {
			// Before the search starts, this hides the new-content banner with a zoom-out, records
			// searchText on the activity and starts the footer frame animation. The animation is
			// stored on the activity so onPostExecute can stop it.
			if (ListActivity.getNewContentLayout(activity).getVisibility() == View.VISIBLE) {
				ListActivity.getNewContentLayout(activity).setVisibility (View.GONE);
				ListActivity.getNewContentLayout(activity).startAnimation (AnimationUtils.loadAnimation (activity, R.anim.zoom_out));						
			}
			ListActivity.setSearchQuery(activity,searchText);
			progressImage.setVisibility (View.VISIBLE);
			progressImage.setBackgroundResource (R.drawable.progress_images);
			ListActivity.setFooterAnimation (activity, (AnimationDrawable) progressImage.getBackground ());
			ListActivity.getFooterAnimation(activity).start();
		} catch (Exception e){} 
	}

	/**
	 * Always asks for the first page: start_index "0" and expected_size "10", with filterType as
	 * filter_type.
	 */
	private String loadContent() {
			// The device id becomes the activity's app token, and the user id looked up from it is
			// stored as well; the same lookup is repeated for the uid field below.
			ListActivity.setAppToken (activity, AppState.getInstance().getDeviceId(activity));
			ListActivity.setUserId (activity, AppDatabase.getInstance().getUserIdByDevice (ListActivity.getAppToken (activity)));
			try {												
                final JSONObject jsonObject = new JSONObject ();
                final JSONObject data = new JSONObject ();			
                jsonObject.put ("type", "shortContentJson");
                data.put ("cat_id", ListActivity.categoryId);
				data.put ("uid", AppDatabase.getInstance ().getUserIdByDevice (ListActivity.getAppToken (activity)));
				data.put ("channel_id", AppDatabase.getInstance ().getChannelId (AppState.getInstance ().getDeviceId (activity.getApplicationContext ()), activity.getApplicationContext ()));
				data.put ("start_index", "0");			
				data.put ("expected_size", "10");
				data.put ("filter_type", AppState.getInstance ().filterType);
				data.put ("search_text", searchText);			
				jsonObject.put ("data", data);						
                final String dataStr = jsonObject.toString ();
                // When the network is not allowed, the offline sentinel is returned without
                // sending any request.
                if (AppUtils.isNetworkAllowed (activity)) {
                	response = ListActivity.getContentParser(activity).postToApi(dataStr, "GetCategoryContent.aspx", 276);			
                } else {
                	response = "offline";
                }
				// null, offline and timedout go back to onPostExecute without being parsed.
				if (response == null || response.equals ("offline") || response.equals ("timedout")) {
					return response;
				}					
				final JSONObject homeScreenObject = new JSONObject (response);
				try {
					// optString returns an empty string when total_result_count is missing, which
					// makes parseInt throw, so totalResultCount stays at -1.
					totalResultCount = Integer.parseInt (homeScreenObject.optString ("total_result_count"));
				} catch (NumberFormatException e) {}					
				if (homeScreenObject.has ("module_content")) {
					final JSONArray entireContent = homeScreenObject.optJSONArray ("module_content");
					if (entireContent != null) {
						for(int i = 0; i < entireContent.length(); i++) {
							final JSONObject jObject = (JSONObject) entireContent.get (i);
							final String cid = jObject.optString ("cid");
							final DataVO mainVo = ListActivity.getContentParser(activity).parseContentVO(AppState.getInstance ().contentVO.getMap(), jObject, cid, false, "", "");
							// Results accumulate in the activity's list across runs. A cid that is
							// already present is skipped, so repeating a search does not duplicate
							// rows.
							if (! AppUtils.containsCid (ListActivity.getSearchResults(activity), mainVo.getCid ())) {
								(ListActivity.getSearchResults(activity)).add(mainVo);									
							}
						}
					}										
				}					
				// loadCount is capped at 10: 4 results give 4, and 23 give 10.
				if ((ListActivity.getSearchResults(activity)).size () < 10) {
					ListActivity.setLoadCount(activity,(ListActivity.getSearchResults(activity)).size());
					Log.d ("limit to show=", "" + ListActivity.getLoadCount(activity));
				} else {
					ListActivity.setLoadCount(activity,10);
				}
			} catch (Exception e) {
				// Any error here, including a reply that is not JSON, is logged and reported to
				// onPostExecute as null, which shows the empty-results text.
				AppUtils.logError (9078, "Error SearchCategoryContentAsync in ListActivity: Community.aspx" + e.toString (), AppState.getInstance().getDeviceId(activity), activity, e);
				return null;
			}
        return response;
    }
}
