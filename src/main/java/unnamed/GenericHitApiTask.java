/*
 * Posts a JSON request to a given endpoint on behalf of a named action, then reports the outcome
 * as an action-specific local broadcast or through AppUtils.onActionFailed. The constructor takes
 * the content id from data.cid of the request, and sendRequest takes a download URL from the first
 * execute argument; both go into the success bundles. "offline" and "timedout" are passed on as
 * failure reasons. A JSON reply with "success" triggers the broadcast for "saveToDb",
 * "downloadContentDelete" or "submitPendingResponses", and the last of these also deletes the
 * pending submission from the database.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

final class GenericHitApiTask extends AsyncTask<Object, Object, Object>
{
    private Context context;
    private String endpoint;
    private String action;
    private String requestJson;
    private String downloadUrl;
    private String contentIdToDelete;
    private int timeout;

    private GenericHitApiTask(Context context, String action, String requestJson, String endpoint)
    {
        downloadUrl = "";
        contentIdToDelete = "";
        this.context = context;
        this.action = action;
        this.requestJson = requestJson;
        this.endpoint = endpoint;
        timeout = 276;
        try
        {
            // Parse errors are swallowed, so a request that is not valid JSON, or has no "data",
            // keeps contentIdToDelete empty. A "data" value that is not an object makes
            // optJSONObject return null, and the resulting exception is swallowed too.
            JSONObject jsonobject = new JSONObject(this.requestJson);
            if(jsonobject.has("data"))
                contentIdToDelete = jsonobject.optJSONObject("data").optString("cid");
        }
        catch(Exception exception) { }
    }

    GenericHitApiTask(Context context, String action, String requestJson, String endpoint, byte accessFlag)
    {
        this(context, action, requestJson, endpoint);
    }

    protected final void onPreExecute()
    {
        Log.d("hitting generic api task for all", "HitGenericApiTask on pre");
    }

    protected final Object doInBackground(Object... objects)
    {
        return sendRequest((String[]) objects);
    }

    protected final void onPostExecute(Object result)
    {
        String reponse = (String)result;
        try
        {
            // The marker strings are checked before any JSON parsing because they are not JSON.
            // The null check guards the equalsIgnoreCase calls.
            if(reponse != null && (reponse.equalsIgnoreCase("timedout") || reponse.equalsIgnoreCase("offline")))
            {
                if(reponse.equalsIgnoreCase("offline"))
                    AppUtils.onActionFailed(context, action, "offline");
                if(reponse.equalsIgnoreCase("timedout"))
                    AppUtils.onActionFailed(context, action, "timedout");
            } else
            if(reponse != null)
            {
                JSONObject jsonobject = new JSONObject(reponse);
                // A success reply for an action other than the three below sends nothing and
                // reports no failure.
                if(jsonobject.has("success"))
                {
                    if(action.equals("saveToDb"))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("urlToDownload", downloadUrl);
                        bundle.putString("cidToDelete", contentIdToDelete);
                        AppUtils.sendLocalBroadcast("action_save_successfull", context, bundle);
                    } else
                    if(action.equals("downloadContentDelete"))
                    {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("cidToDelete", contentIdToDelete);
                        AppUtils.sendLocalBroadcast("action_Delete_successfull", context, bundle1);
                    } else
                    if(action.equals("submitPendingResponses"))
                    {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("cidToDelete", contentIdToDelete);
                        bundle2.putString("urlToDownload", downloadUrl);
                        AppUtils.sendLocalBroadcast("action_Pending_Submission_Successfull", context, bundle2);
                        // Runs only after the broadcast and only on a success reply, so a
                        // submission that fails stays in the database under
                        // "ContentAccessed.aspx".
                        AppDatabase.getInstance().deletePendingSubmission(contentIdToDelete, "ContentAccessed.aspx");
                    }
                } else
                if(jsonobject.has("resp"))
                    AppUtils.onActionFailed(context, action, "resp");
                else
                    AppUtils.onActionFailed(context, action, "");
            } else
                AppUtils.onActionFailed(context, action, reponse);
        }
        catch(Exception exception)
        {
            // Any parse or broadcast failure is reported with the raw reply as the reason.
            AppUtils.onActionFailed(context, action, reponse);
        }
    }

    protected final void onProgressUpdate(Object... aobj)
    {
    }

    private String sendRequest(String as[])
    {
        // The download URL is stored before the network check, so it is set even when the result
        // is "offline".
        downloadUrl = as[0];
        String result = null;
        try
        {
            boolean networkAllowed;
            if(!((networkAllowed = AppUtils.isNetworkAllowed(context))))
                return "offline";
            result = (new ContentParser(context)).postToApi(requestJson, endpoint, timeout);
            // Any other non-null reply is returned unchanged for onPostExecute to parse.
            if(result != null && !result.equalsIgnoreCase("timedout") && !result.equalsIgnoreCase("offline"))
                return result;
            if(result.equalsIgnoreCase("offline"))
                return "offline";
            if(result.equalsIgnoreCase("timedout"))
                return "timedout";
        }
        catch(Exception e1)
        {
        	// Failures are logged through AppUtils.logError with code 9087, the endpoint and the
        	// device id. The method then logs and returns whatever result holds.
        	AppUtils.logError(9087, "Error in hitContentClickedApi(hitContentClickedApiTask) Utils :" + endpoint + e1.toString(), AppState.getInstance().getDeviceId(context), context, e1);
        	e1.printStackTrace();
        }
        Log.d("result of content clicked api", (new StringBuilder("==")).append(result).toString());
        return result;
    }
}
