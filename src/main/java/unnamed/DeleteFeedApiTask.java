/*
 * Posts a delete request to a given endpoint in the background and reports the outcome as a local
 * broadcast. sendRequest returns "offline" when the network is not allowed, null on an exception,
 * or else the raw API reply. onPostExecute sends "action_delete_feed_success" with the item
 * position in a bundle only when the reply parses as JSON and has a "success" key. Every other
 * case, including "offline", null and unparsable text, sends "action_delete_feed_failed" with no
 * bundle.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFeedApiTask extends AsyncTask<Object, Object, Object>
{
    private Context context;
    private String requestJson;
    private String endpoint;
    private int timeout;
    /**
     * Passed back under "itemPosition" in the success broadcast, so receivers can tell which item
     * the result belongs to.
     */
    private int itemPosition;

    private DeleteFeedApiTask(Context context, String requestJson, String endpoint, int itemPosition)
    {
        this.context = context;
        this.requestJson = requestJson;
        this.endpoint = endpoint;
        timeout = 276;
        this.itemPosition = itemPosition;
    }

    DeleteFeedApiTask(Context context, String requestJson, String endpoint, int itemPosition, byte accessFlag)
    {
        this(context, requestJson, endpoint, itemPosition);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected final Object doInBackground(Object... objects)
    {
    	 
        return sendRequest();
    }

    private String sendRequest()
    {
        String string;
    	try
    	{
    		boolean networkAllowed;
    		networkAllowed = AppUtils.isNetworkAllowed(context);
    		if (networkAllowed)
    		{

    			string = new ContentParser(context)
    					.postToApi(requestJson, endpoint, timeout);
    		}
    		else
    		{
    			// The "offline" marker is not JSON, so in onPostExecute the JSONObject constructor
    			// throws and the failure broadcast is sent.
    			string = "offline";
    		}

    	}
    	catch(Exception e2)
    	{
    		e2.printStackTrace();
    		// A null result sends the failure broadcast without any parsing.
    		string = null;
    	}
    	return string;
    }

    protected final void onPostExecute(Object result)
    {
        String reponse = (String)result;
        if(reponse != null)
            try
            {
                JSONObject jsonobject = new JSONObject(reponse);
                if(jsonobject.has("success"))
                {
                    jsonobject.optString("success");
                    Bundle bundle = new Bundle();
                    bundle.putInt("itemPosition", itemPosition);
                    AppUtils.sendLocalBroadcast("action_delete_feed_success", context, bundle);
                } else
                {
                    AppUtils.sendLocalBroadcast("action_delete_feed_failed", context, null);
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                AppUtils.sendLocalBroadcast("action_delete_feed_failed", context, null);
            }
        else
            AppUtils.sendLocalBroadcast("action_delete_feed_failed", context, null);
    }

}
