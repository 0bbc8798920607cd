/*
 * Loads one page of recommended users in the background. onPreExecute shows either a modal
 * progress dialog or the list footer and hides the stats view. fetchUserList builds a JSON
 * request, posts it, and on success hands the reply to the activity's parseUsers. onPostExecute
 * acts only if the activity is still on top. It then attaches or refreshes the list adapter when
 * users exist, or picks a message from the result string. cancelLoading sets a flag that is
 * checked once the server has answered and again when posting results.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendUserLoader extends AsyncTask{

	Activity hostActivity;
	ContentParser serverConnector;

	private String searchKey;
	// Hold the position of the page to be loaded
	private int startIndex;
	/**
	 * Every request asks for a page of 5 users.
	 */
	private int pageSize;
	/**
	 * Set by cancelLoading. The request still runs, but its result is dropped.
	 */
	private boolean cancelled;
	// Dialog to be displayed when there is a loading is happening
	private Dialog progressDialog;
	// To specify if show or hide a loading indicator
	private boolean showDialog;
	// Passed on when parsing the received user list
	private boolean loadAll;
	final RecommendActivity activity;
	
	
			
	public RecommendUserLoader(RecommendActivity activity, Context context, String searchKey, int startIndex, boolean loadAll, boolean showDialog)
	{
		this.activity = activity;
		hostActivity = (Activity) context;
		serverConnector = new ContentParser(context);
		// The dialog is always created but shown only when showDialog is true.
		progressDialog = new Dialog(context);
		this.searchKey = searchKey;
		this.startIndex = startIndex;
		this.pageSize = 5;
		this.loadAll = loadAll;
		this.showDialog = showDialog;
		
	}

	/**
	 * The byte argument is ignored; this overload only forwards to the constructor above.
	 */
	public RecommendUserLoader(RecommendActivity activity, Context context, String searchKey, int startIndex, boolean loadAll, boolean showDialog, byte unused)
	{
		this(activity, context, searchKey, startIndex, loadAll, showDialog);
	}

	@Override
	protected final Object doInBackground(Object... params) 
	{
		// Runs off the UI thread. The string it returns becomes the result of onPostExecute.
		return fetchUserList();
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		String error = (String) result;
		if(showDialog == true)
			progressDialog.dismiss();
		
		final String topActivity = AppUtils.getTopClassName(hostActivity);
		// The class names are compared ignoring case. If another screen is on top, nothing is
		// updated, not even the footer.
		if(topActivity.equalsIgnoreCase(activity.getClass().getName()))
		{
			RecommendActivity.setInitialLoad(activity, false);
			
			if(!cancelled)
			{
				// Any displayed user shows the send button and builds the popup. The adapter is
				// created and attached once; later loads only refresh it.
				if(RecommendActivity.getDisplayedUsers(activity).size() > 0)
				{
					RecommendActivity.getSendButton(activity).setVisibility(View.VISIBLE);
					RecommendActivity.createGroupPopup(activity);
					if(RecommendActivity.getListView(activity).getAdapter() == null)
					{
						RecommendActivity.setAdapter(activity, new RecommendListAdapter(activity, activity));
						RecommendActivity.getListView(activity).setAdapter(RecommendActivity.getAdapter(activity));
					}
					else
						RecommendActivity.getAdapter(activity).notifyDataSetChanged();								
				}
				else
				{
					// Messages appear only for an empty search key. After a successful parse, resp
					// holds the whole reply, so an empty list leads to the final branch and its
					// no-users message.
					if (error != null && searchKey.length() == 0) {
						if (error.equalsIgnoreCase("2")) {
							AppUtils.showMessage(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.view_user_disallowed), 11, 0, false);
						} else if(error.equalsIgnoreCase("timedout")) {
							AppUtils.showMessage(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.connection_timeout_exception), 11, 0,false);
						}else if(error.equalsIgnoreCase("wrongsettings")) {
							AppUtils.showMessage(hostActivity, activity.getResources().getString(R.string.server_connection_error), activity.getResources().getString(R.string.wrongproxysettings), 16, 0,false);
						} else if (error.equalsIgnoreCase("offline")) {
							AppUtils.showMessage(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity), 11, 0,false);
						} else{
							AppUtils.showMessage(hostActivity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_usersfor_recommendation), 11, 0,false);
						}
					}
					else if(error == null) {
						RecommendActivity.getStatsView(activity).setVisibility(View.VISIBLE);
					}
				}
			}
			// The footer shown by onPreExecute is hidden whenever the activity is on top,
			// cancelled or not.
			RecommendActivity.getFooterLayout(activity).setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the recommend user list from the server.
	 * @return the server response, "stop" when cancelled, "offline" without network,
	 * 		the "resp" code sent by the server, or null on failure
	 */
	private String fetchUserList()
	{
		// The connector is recreated from the host activity if the field was cleared.
		if (serverConnector == null) {
			serverConnector = new ContentParser(hostActivity);
		}
		JSONArray jsonArray = null;

		try {
			JSONObject dataParams = new JSONObject();
			dataParams.put("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext())));
			dataParams.put("list_type", "recommend");
			// The start index and page size are sent as strings.
			dataParams.put("start_index", startIndex + "");
			dataParams.put("page_size", pageSize + "");
			dataParams.put("search_key", searchKey);

			JSONObject params = new JSONObject();
			params.put("data", dataParams);
			params.put("type", "getUserListNew");
			params.put("channel",
					AppDatabase.getInstance().getChannel(
							RecommendActivity.getUserKey(activity), hostActivity));

			jsonArray = new JSONArray();
			jsonArray.put(0, params);

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		
		String resp = null;
		if (jsonArray != null) {
			// Strips the outer array brackets, so "[{...}]" becomes "{...}" and the single request
			// object is posted.
			String strparams = jsonArray.toString().substring(jsonArray.toString().indexOf("[") + 1, jsonArray.toString().lastIndexOf("]"));
			
			if(AppUtils.isNetworkAllowed(hostActivity) == true)
			{
				try{	
					resp = serverConnector.postToApi(strparams, "Community.aspx", 276).toString();
					JSONObject data = new JSONObject(resp);
					// Cancellation is checked only after the reply arrives. A cancelled load
					// returns "stop" and skips parsing.
					if(cancelled)
						resp = "stop";  
					else{
						if (data.has("user_list")) {
							// Parsing stores the users in the activity, and resp keeps the full
							// reply text, which is non-null.
							RecommendActivity.parseUsers(activity, data, loadAll);
						} else if (data.has("resp")) {
							resp = data.getString("resp");
						}						
					}
				}
				catch (Exception e){
					// Any failure, including a reply that is not JSON, makes the result null.
					e.printStackTrace();
					resp = null;
				}
			}
			else
				resp = "offline";
		}
		return resp;
	}
	
	public void cancelLoading()
	{
		cancelled = true;
	}

	@Override
	protected final void onPreExecute() {
		if(showDialog == true){
			progressDialog.getWindow().setFlags(0x00000020, 0xff000000);
			// requestWindowFeature must come before setContentView below, or the platform rejects
			// it.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
			// The dialog cannot be dismissed by the user and stays until onPostExecute closes it.
			progressDialog.setCancelable(false);
			
			ProgressBar pBar = new ProgressBar(hostActivity);
			progressDialog.setContentView(pBar);
			progressDialog.show();
		}
		else
			RecommendActivity.getFooterLayout(activity).setVisibility(View.VISIBLE);
		
		// The stats view is hidden while loading. onPostExecute shows it again only for a null
		// result.
		if(RecommendActivity.getStatsView(activity).getVisibility() == View.VISIBLE)
			RecommendActivity.getStatsView(activity).setVisibility(View.GONE);
	
	}
}
