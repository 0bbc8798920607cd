/*
 * Sends a content action to contentaction.aspx in the background. When the reply holds a
 * content_json object, it parses that into screen.relatedDataVO and then calls loadYouMightData.
 * requestContentAction returns the raw reply, "offline" when networking is not allowed, or null
 * when the post throws. onPostExecute does nothing for null or either marker string.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.activities.VideoPlayerScreen;

import org.json.JSONObject;

public final class ContentActionTask extends AsyncTask {
    String action;
    Context context;
    final VideoPlayerScreen screen;

    private ContentActionTask(VideoPlayerScreen vC, Context uCtxt, String actionC) {
        super();
        this.action = "";
        this.screen = vC;
        this.context = uCtxt;
        this.action = actionC;
    }

    /**
     * The public constructor. The byte argument is not used; it only gives this signature a
     * different shape from the private one.
     */
    public ContentActionTask(VideoPlayerScreen videoPlayer, Context uCtxt, String actionC, byte nn) {
        this(videoPlayer, uCtxt, actionC);
    }

    public final void onPreExecute() {
    }

    protected final Object doInBackground(Object... param) {
        return this.requestContentAction();
    }

    public final void onPostExecute(Object output) {
        JSONObject videoJson = null;
        String output1 = (String) output;
        try {
            if (output1 != null && output1.equals("offline")) {
                //No network: nothing to show.
            } else if (output1 != null && output1.equals("timedout")) {
                //Connection timed out: nothing to show.
            } else if (output1 != null) {
                videoJson = new JSONObject(output1);
                //Check resp data.
                if (videoJson.has("resp")) {
                    videoJson.optString("resp");
                } else if (videoJson.has("content_json")) {
                    //Parse out the JSON
                    videoJson = videoJson.getJSONObject("content_json");
                    //Store the new content_json details.
                    screen.relatedDataVO = VideoPlayerScreen.getContentParser(screen).parseContentVO(AppState.getInstance().contentVO.getMap(), videoJson, videoJson.optString("cid"), false, "", "Push_Notification_Content_Showing");
                    screen.loadYouMightData();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a parse failure is only printed, and relatedDataVO keeps its
            // previous value.
            e.printStackTrace();
        }
    }

    private String requestContentAction() {
        String uRetData = null;
        // Networking is checked against the context passed in, not against the screen.
        if (AppUtils.isNetworkAllowed(this.context)) {
            try {
                JSONObject jsonObject = AppUtils.buildShortJsonRequest(this.context, this.action);
                //Send the query to the server and handle the JSON response.
                uRetData = VideoPlayerScreen.getContentParser(screen).postToApi(jsonObject.toString(), "contentaction.aspx", 9065);
                if (uRetData == null || uRetData.equals("offline") || uRetData.equals("timedout")) {
                    if (uRetData != null && uRetData.equals("offline")) {
                        uRetData = "offline";
                    } else if (uRetData != null && uRetData.equals("timedout")) {
                        uRetData = "timedout";
                    }
                }
            } catch (Exception ex) {
            }
        } else {
            uRetData = "offline";
        }
        return uRetData;
    }
}
