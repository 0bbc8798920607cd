/*
 * Background task that sends the same Community.aspx request as CommentsLoadTask but reads only a
 * likes_list reply. It hands the list to the activity's populateLikes and sets the top-bar likes
 * label and likesCount from the list's length. It never touches the progress bar. Every error
 * while handling the reply is swallowed, so a failed or offline request leaves the screen as it
 * was.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikeCountTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        // The params must be a String[], passed as the varargs array of execute.
        return requestServer((String[])aobj);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        if (s != null)
        {
            try
            {
                // Null and "offline" replies are ignored.
                if (!s.equalsIgnoreCase("offline"))
                {
                    JSONObject jsonobject = new JSONObject(s);
                    if (jsonobject.has("likes_list"))
                    {
                        JSONArray jsonarray = jsonobject.getJSONArray("likes_list");
                        CommentsDialogThemeActivity.populateLikes(activity, jsonarray);
                        if (jsonarray != null)
                        {
                            // With two likes the label reads "2 " followed by the worth_its
                            // string, and likesCount becomes "2".
                            activity.topBarLikesCount.setText((new StringBuilder(String.valueOf(jsonarray.length()))).append(" ").append(activity.getResources().getString(R.string.worth_its)).toString());
                            activity.likesCount = Integer.toString(jsonarray.length());
                        }
                    }
                }
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Empty, so this task never shows a progress animation.
     */
    protected final void onPreExecute()
    {
    }

    private String requestServer(String as[])
    {
        String response = null;
        String request = null;
        try
        {
            JSONObject jsonobject1 = new JSONObject();
            JSONObject jsonobject2 = new JSONObject();
            // The body layout matches CommentsLoadTask: type at the top level, and channel_id, the
            // device-derived uid and cid (as[0]) under data.
            jsonobject1.put("type", as[1]);
            jsonobject2.put("channel_id", activity.channelId);
            AppDatabase.getInstance();
            jsonobject2.put("uid", AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext())));
            jsonobject2.put("cid", as[0]);
            // A third value becomes user_comment for "addComment" and like_status for any other
            // type.
            if (as.length == 3)
            {
                if (as[1].equalsIgnoreCase("addComment"))
                {
                    jsonobject2.put("user_comment", as[2]);
                } else
                {
                    jsonobject2.put("like_status", as[2]);
                }
            }
            jsonobject1.put("data", jsonobject2);
            request = jsonobject1.toString();
            Log.d("comments request", "" + jsonobject1.toString());
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // If building the JSON failed, nothing is sent and null is returned.
        if (request != null)
        {
            new ArrayList<>();
            try
            {
                if (AppUtils.isNetworkAllowed(activity))
                {
                    response = CommentsDialogThemeActivity.getHelper(activity).postToApi(request, "Community.aspx", 276);
                    if (response != null)
                    {
                        Log.d("response for comments and likes section", "" + response);
                    }
                } else
                {
                    response = "offline";
                }
            }
            catch (Exception exception)
            {
                // Request failures are logged under this task's name, and null is returned.
                AppUtils.logError(9079, "Error in GetLikeCountTask CommentsDialogThemeActivity: Community.aspx  " + exception.toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
                exception.printStackTrace();
            }
        }
        return response;
    }

    public LikeCountTask(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        super();
        activity = commentsdialogthemeactivity;
    }

    public LikeCountTask(CommentsDialogThemeActivity commentsdialogthemeactivity, byte unused)
    {
        // The byte argument is ignored; this is the same as the one-argument constructor.
        this(commentsdialogthemeactivity);
    }

    final CommentsDialogThemeActivity activity;
}
