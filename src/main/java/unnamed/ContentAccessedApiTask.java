/*
 * Posts a JSON request to the "ContentAccessed.aspx" endpoint in the background, or returns
 * "offline" without posting when the network is not allowed. The ContentParser is built once in
 * the constructor and reused by sendRequest, which also keeps the reply in the response field.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

public final class ContentAccessedApiTask extends AsyncTask<Object, Object, Object>
{
    String requestJson;
    Context context;
    ContentParser apiClient;
    String response;
    
    public ContentAccessedApiTask(Context context, String requestJson)
    {
    	this.requestJson = "";
        this.context = context;
        apiClient = new ContentParser(context);
        this.requestJson = requestJson;
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected final Object doInBackground(Object... arg0)
    {
        return sendRequest();
    }

    protected final void onPostExecute(Object result)
    {
        String s = (String)result;
        super.onPostExecute(s);
        try
        {
            if(s != null && !s.equals("offline") && !s.equals("timedout"))
            {
                JSONObject jsonobject = new JSONObject(s);
                boolean flag = jsonobject.has("success");
                if(!flag)
                    jsonobject.has("resp");
            } else
            if(!s.equals("offline"))
                s.equals("timedout");
        }
        catch(Exception exception) { }
    }

    private String sendRequest()
    {
        try
        {
            boolean flag = AppUtils.isNetworkAllowed(context);
            if(!flag)
                return "offline";
            // The request body comes first and the endpoint second, with a fixed timeout value of
            // 276.
            response = apiClient.postToApi(requestJson, "ContentAccessed.aspx", 276);
        }
        catch(Exception exception) { }
        return response;
    }
}
