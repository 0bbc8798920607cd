/*
 * Runs a filtered search for the current category and reports the outcome in ListActivity's status
 * view. fetchFilteredContents builds a shortContentJson request from ListActivity.categoryId, the
 * user and channel ids, the filter and the search query, then turns each module_content entry into
 * a DataVO in the filtered list. onPostExecute maps the returned string to the UI: null,
 * "offline", "timedout", a JSON body carrying "resp", or a normal body. The footer progress
 * animation started in onPreExecute is stopped once items are shown or a failure is reported.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the search text and the filter type held in AppState.filterType to GetCategoryContent.aspx.
 * Parsed items are appended to the filtered list, and the status view and footer are updated.
 */
public final class GetFilteredContentsTask extends AsyncTask
{
	
	    /**
	     * Stays null until a reply arrives; fetchFilteredContents returns null directly on any
	     * exception.
	     */
	    String response;
	    /**
	     * Parsed from total_result_count; stays -1 when the field is missing or not a number,
	     * because optString then gives a string that parseInt rejects.
	     */
	    int totalResultCount;
	    ImageView thumbnailProgress;
	    final ListActivity activity;
	
	    /**
	     * thumbnailProgress is null if the layout has no such view; onPostExecute checks for that,
	     * while onPreExecute relies on its catch.
	     */
	    public GetFilteredContentsTask(ListActivity listactivity)
	    {
	        response = null;
	        totalResultCount = -1;
	        activity = listactivity;
	        thumbnailProgress = (ImageView)listactivity.findViewById(R.id.thumbnailprogress);
	    }

	    protected final Object doInBackground(Object aobj[])
	    {
	        return fetchFilteredContents();
	    }

	    protected final void onPostExecute(Object obj)
	    {
	        String s = (String)obj;
	        super.onPostExecute(s);
	        try
	        {
	            JSONObject jsonobject = null;
	            // Each failure string gets its own status text; every other value is treated as a
	            // JSON body.
	            if(s == null)
	            	ListActivity.getContentStatsView(activity).setText(activity.getResources().getString(R.string.no_filtered_content_available));
	            else if(s.equals("offline"))
	            	ListActivity.getContentStatsView(activity).setText(activity.getResources().getString(R.string.you_are_offline));
	            else if(s.equals("timedout"))
	            	ListActivity.getContentStatsView(activity).setText(activity.getResources().getString(R.string.connection_timeout_exception));
	            else
	            {
	            	try {
	            		jsonobject = new JSONObject(s);
	            	}catch(Exception e) {}

	            	// A "resp" field carries a result code: 0 or 1 shows a server error, any other
	            	// value shows that no filtered content matched.
	            	if(jsonobject.has("resp"))
	            	{
	            		if(jsonobject.optString("resp").equals("0") || jsonobject.optString("resp").equals("1"))
	            			ListActivity.getContentStatsView(activity).setText(activity.getResources().getString(R.string.server_exception));
	            		else
	            			ListActivity.getContentStatsView(activity).setText(activity.getResources().getString(R.string.no_filtered_content_available));
	            	}
	            	else
	            	{
	            		if(ListActivity.getFilteredItems(activity).size() > 0)
	            		{
	            			// The filter label is filled from AppState.filterType and shown only
	            			// when items arrived.
	            			ListActivity.setFilterText(activity, AppState.getInstance().filterType);
	            			ListActivity.getFilterTextView(activity).setVisibility(View.VISIBLE);
	            			if(thumbnailProgress != null && thumbnailProgress.getVisibility() == View.VISIBLE){
	            				thumbnailProgress.setVisibility(View.GONE);
	            				ListActivity.getFooterAnimation(activity).stop();
	            			}
	            			Log.d("limit to show setting mainVo=", "" + ListActivity.getLoadCount(activity));

	            			// The status view is hidden only when it is visible and showing the
	            			// no-results text; other status messages stay on screen.
	            			boolean flag = ListActivity.getContentStatsView(activity).getVisibility() == View.VISIBLE && ListActivity.getContentStatsView(activity).getText().equals(activity.getResources().getString(R.string.no_filtered_content_available));
	            			if(flag)
	            				ListActivity.getContentStatsView(activity).setVisibility(View.GONE);
	            			ListActivity.showListItems(activity, ListActivity.getFilteredItems(activity));
	            		}
	            		Log.d("size of mainVo list", "=" + ListActivity.getDisplayedItems(activity).size());
	            		// Set for every body without "resp", even when no items were found.
	            		ListActivity.notificationsShown = true;
	            	}
	            }
	            // The same condition covers every failure path. Clearing filterType means the next
	            // request carries an empty filter_type, and it also hides the filter label.
	            if(s == null || s.equals("offline") || s.equals("timedout") || jsonobject != null && jsonobject.has("resp"))
	            {
	            	// The animation's start height is taken from the status view's current height
	            	// before it is started.
	            	ExpandCollapseAnimation animation = new ExpandCollapseAnimation(ListActivity.getContentStatsView(activity), 1000, 0);
	            	AppState.getInstance().filterType = "";
	            	animation.setStartHeight(ListActivity.getContentStatsView(activity).getHeight());
	            	ListActivity.getContentStatsView(activity).startAnimation(animation);
	            	ListActivity.getFilterTextView(activity).setVisibility(View.GONE);
	            	if(thumbnailProgress != null && thumbnailProgress.getVisibility() == View.VISIBLE){
	            		thumbnailProgress.setVisibility(View.GONE);
	            		ListActivity.getFooterAnimation(activity).stop();
	            	}
	            }
	            // The footer is removed when the list fits within the load count: 7 items give a
	            // load count of 7 and 7 <= 7 removes it, while 14 items give 10 and keep it.
	            if(s != null && ListActivity.getFilteredItems(activity).size() <= ListActivity.getLoadCount(activity))
	            {
	            	// A visible status view is animated only after a normal JSON body; failure
	            	// replies were handled in the block above.
	            	if(ListActivity.getContentStatsView(activity).getVisibility() == View.VISIBLE && !s.equals("offline") && !s.equals("timedout") && jsonobject != null && !jsonobject.has("resp"))
	            	{
	            		ExpandCollapseAnimation animation1 = new ExpandCollapseAnimation(ListActivity.getContentStatsView(activity), 500, 1);
	            		animation1.setStartHeight(ListActivity.getContentStatsView(activity).getHeight());
	            		ListActivity.getContentStatsView(activity).startAnimation(animation1);
	            	}
	            	ListActivity.getCategoryListView(activity).removeFooterView(ListActivity.getFooterView(activity));
	            }
	        }
	        catch (Exception e1) 
	        {
	        	AppUtils.logError(9078, (new StringBuilder("Error PostExecute GetFilteredContents in ListActivity: Community.aspx")).append(e1.toString()).toString(), AppState.getInstance().getDeviceId(activity), activity, e1);
	        }
	    }

	    protected final void onPreExecute()
	    {
	        super.onPreExecute();
	        try
	        {
	            // A visible new-content banner is hidden and plays zoom_out before the search
	            // starts.
	            if(ListActivity.getNewContentLayout(activity).getVisibility() == View.VISIBLE){
	                ListActivity.getNewContentLayout(activity).setVisibility(View.GONE);
	                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
	                ListActivity.getNewContentLayout(activity).startAnimation(animation);
	            }
	            // The progress image needs progress_images as an AnimationDrawable for the cast
	            // below; any failure is ignored and the task still runs.
	            thumbnailProgress.setVisibility(View.VISIBLE);
	            thumbnailProgress.setBackgroundResource(R.drawable.progress_images);
	            ListActivity.setFooterAnimation(activity, (AnimationDrawable)thumbnailProgress.getBackground());
	            ListActivity.getFooterAnimation(activity).start();
	        }
	        catch(Exception exception) { }
	        return;
	    }

	    private String fetchFilteredContents()
	    {
	        // The device id is stored as ListActivity's app token and the user id found for it is
	        // stored too, before the request is built.
	        ListActivity.setAppToken(activity, AppState.getInstance().getDeviceId(activity));
	        AppDatabase.getInstance();
	        ListActivity.setUserId(activity, AppDatabase.getUserIdByDevice(ListActivity.getAppToken(activity)));
	        try{
	        	JSONObject jsonobject2 = new JSONObject();
	        	JSONObject jsonobject3 = new JSONObject();
	        	jsonobject2.put("type", "shortContentJson");
	        	jsonobject3.put("cat_id", ListActivity.categoryId);
	        	AppDatabase.getInstance();
	        	jsonobject3.put("uid", AppDatabase.getUserIdByDevice(ListActivity.getAppToken(activity)));
	        	jsonobject3.put("channel_id", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(activity.getApplicationContext()), activity.getApplicationContext()));
	        	// Each request asks for the first ten results from index 0, both sent as strings.
	        	jsonobject3.put("start_index", "0");
	        	jsonobject3.put("expected_size", "10");
	        	// filter_type is the empty string after onPostExecute has cleared it on a failure.
	        	jsonobject3.put("filter_type", AppState.getInstance().filterType);
	        	jsonobject3.put("search_text", ListActivity.getSearchQuery(activity));
	        	jsonobject2.put("data", jsonobject3);
	        	String s = jsonobject2.toString();
	        	// Without network permission no request is made and "offline" is returned for
	        	// onPostExecute to report.
	        	if(AppUtils.isNetworkAllowed(activity))
	        	{
	        		response = ListActivity.getContentParser(activity).postToApi(s, "GetCategoryContent.aspx", 276);
	        		if(response != null && !response.equals("offline") && !response.equals("timedout"))
	        		{
	        			// Replies other than null, offline or timedout are parsed as JSON; a parse
	        			// failure reaches the outer catch and returns null.
	        			JSONObject jsonobject = new JSONObject(response);
	        			try{
	        				totalResultCount = Integer.parseInt(jsonobject.optString("total_result_count"));
	        			}
	        			catch(NumberFormatException _ex) { }
	        			if(jsonobject.has("module_content"))
	        			{
	        				JSONArray jsonarray = jsonobject.optJSONArray("module_content");
	        				if(jsonarray != null)
	        				{
	        					for(int i = 0; i < jsonarray.length(); i++)
	        					{
	        						JSONObject jsonobject4 = (JSONObject)jsonarray.get(i);
	        						String s9 = jsonobject4.optString("cid");
	        						DataVO datavo = ListActivity.getContentParser(activity).parseContentVO(AppState.getInstance().contentVO.getMap(), jsonobject4, s9, false, "", "");
	        						// Items already in the filtered list, as judged by
	        						// DataVO.equals, are not added again; this task never clears
	        						// the list, so results accumulate across runs.
	        						if(!ListActivity.getFilteredItems(activity).contains(datavo))
	        							ListActivity.getFilteredItems(activity).add(datavo);
	        					}
	        				}
	        			}
	        			// The load count is the filtered list size capped at ten, and
	        			// onPostExecute compares against it to decide whether to drop the footer.
	        			if(ListActivity.getFilteredItems(activity).size() < 10)
	        			{
	        				ListActivity.setLoadCount(activity, ListActivity.getFilteredItems(activity).size());
	        				Log.d("limit to show=", "" + ListActivity.getLoadCount(activity));
	        			} else
	        			{
	        				ListActivity.setLoadCount(activity, 10);
	        			}
	        		}
	        	}else
	        	{
	        		response = "offline";
	        	}

	        	return response;
	        }
	        catch (Exception e1) 
	        {
	        	AppUtils.logError(9078, (new StringBuilder("Error GetFilteredContents in ListActivity: Community.aspx")).append(e1.toString()).toString(), AppState.getInstance().getDeviceId(activity), activity, e1);
	        	// A null result makes onPostExecute show the no-filtered-content text and reset
	        	// the filter.
	        	return null;
	        } 
	    }
	}
