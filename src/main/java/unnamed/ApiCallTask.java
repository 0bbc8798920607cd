/*
 * Posts an action and its JSON request to the API on a background thread through
 * ContentParser.postToApi, with a fixed timeout value of 276. If the network is not allowed, or
 * the reply is "timedout" or "wrongsettings", the action and request go to
 * AppUtils.storeAccessRecord and the task's result is null. Otherwise the reply reaches
 * onPostExecute on the UI thread, where it is parsed as JSON.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiCallTask extends AsyncTask<Object, Object, Object>
{
    private String requestJson;
    private Context context;
    private String action;
    private int timeout;

    private ApiCallTask(Context context, String action, String requestJson)
    {
        this.context = context;
        this.action = action;
        this.requestJson = requestJson;
        timeout = 276;
    }

    ApiCallTask(Context context, String action, String requestJson, byte accessFlag)
    {
        this(context, action, requestJson);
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
        String response = null;
        try
        {
            boolean networkAllowed;
            // Nothing is posted while the network is disallowed. The access is recorded, response
            // stays null, and the task still ends with null.
            if(networkAllowed = AppUtils.isNetworkAllowed(context))
            {
                response = (new ContentParser(context)).postToApi(action, requestJson, timeout);
                // The null check guards both equalsIgnoreCase calls. Either marker matches in any
                // letter case, for example "TimedOut".
                if(response != null && (response.equalsIgnoreCase("timedout") || response.equalsIgnoreCase("wrongsettings")))
                {
                    AppUtils.storeAccessRecord(action, requestJson, context);
                    return null;
                }
            } else
            {
                AppUtils.storeAccessRecord(action, requestJson, context);
            }
        }
        catch(Exception e)
        {
            // An exception from the post or from storeAccessRecord is printed, and any reply
            // already received is still returned.
            e.printStackTrace();
            return response;
        }
        return response;
    }

    protected final void onPostExecute(Object result)
    {
        String reponse = (String)result;
        
        try
        {
            if(reponse != null)
            {
                JSONObject apiJson = new JSONObject(reponse);
                if(apiJson.has("success"))
                    apiJson.optString("success");
                else
                if(apiJson.has("resp"))
                    apiJson.optString("resp");
            }
           
        } catch (
        JSONException e)
        {
        	e.printStackTrace();
        }        
    }

}
