/*
 * Fetches a stream URL for one cid in the background and starts VideoPrepareTask with it.
 * requestStreamUrl builds a GetStream request holding the uid and cid, then posts it to
 * GetStreamUrl.aspx through this task's own ContentParser. onPostExecute drops null and the two
 * marker strings, then either prepares the stream or reports it unavailable.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

import org.json.JSONObject;

public final class StreamUrlTask extends AsyncTask {
    private Activity activity;
    private String cid;
    /**
     * Created per task from the activity passed in, separate from the screen's content parser.
     */
    ContentParser api;
    final VideoPlayerScreen screen;

    public StreamUrlTask(VideoPlayerScreen videoPlayer, Activity activity, String cidc) {
        super();
        this.screen = videoPlayer;
        this.activity = activity;
        this.cid = cidc;
        this.api = new ContentParser(activity);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final Object doInBackground(Object... param) {
        return this.requestStreamUrl();
    }

    protected final void onPostExecute(Object o) {
        super.onPostExecute((String) o);
        try {
            // Null, "offline" and "timedout" all end here with no message and no unavailable
            // notice.
            if (o == null || ((String) o).equals("offline") || ((String) o).equals("timedout")) {
                return;
            }
            JSONObject json = new JSONObject((String) o);
            if (json.has("http_stream_url")) {
                String httpstream = json.optString("http_stream_url");
                // An empty value, or "NA" or "null" in any letter case, counts as having no stream
                // URL.
                if (!httpstream.equals("") && !httpstream.equalsIgnoreCase("NA") && !httpstream.equalsIgnoreCase("null")) {
                    new VideoPrepareTask(screen, httpstream).execute(new Void[0]);
                } else {
                    VideoPlayerScreen.showStreamUnavailable(screen);
                }
            } else if (json.has("resp")) {
                String response = json.getString("resp");
                // Only "0" and "1" also show the server-exception message. Any resp value ends
                // with the stream reported unavailable.
                if (response.equalsIgnoreCase("0") || response.equalsIgnoreCase("1")) {
                    AppUtils.showMessage(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.server_exception), 20, 0, true);
                }
                VideoPlayerScreen.showStreamUnavailable(screen);
            }
        } catch (Exception e) {
        }
    }

    private String requestStreamUrl() {
        String uRetData = null;
        if (AppUtils.isNetworkAllowed(activity)) {
            try {
                JSONObject streamJsonObj = new JSONObject();
                JSONObject streamData = new JSONObject();
                AppDatabase.getInstance();
                // The uid is looked up from the local database by device id on every request.
                String uid = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(activity));
                streamData.put("uid", uid);
                streamData.put("cid", this.cid);
                streamJsonObj.put("type", "GetStream");
                streamJsonObj.put("data", streamData);

                uRetData = api.postToApi(streamJsonObj.toString(), "GetStreamUrl.aspx", 9065);

            } catch (Exception e) {
            }
        } else {
            uRetData = "offline";
        }
        return uRetData;
    }
}
