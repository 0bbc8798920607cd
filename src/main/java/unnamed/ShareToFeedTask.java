/*
 * Shares a feed item to a community channel. onPreExecute shows a "Sharing" toast. The background
 * step posts a "share2Feed" request with the user id, channel id, item URL and title.
 * onPostExecute shows a toast chosen from the reply. Failure markers from the network layer become
 * null in the background step, and a null result shows no toast.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.vo.ShareToFeedVO;

import org.json.JSONObject;

final class ShareToFeedTask extends AsyncTask {

    final ContentParser parser;
    Context context;
    ShareToFeedVO feedVO;

    private ShareToFeedTask(ContentParser client, Context context, ShareToFeedVO vo) {
        super();
        parser = client;
        this.context = context;
        feedVO = vo;
    }

    // package-level entry point for the private constructor
    ShareToFeedTask(ContentParser client, Context context, ShareToFeedVO vo, byte ignored) {
        this(client, context, vo);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doPostService();
    }

    @Override
    public final void onPostExecute(Object result) {
        final String resultant = (String) result;
        if (resultant != null) {
            // doPostService returns only null or postToApi's reply, so "activitydestroyed" can
            // only come from postToApi; it skips all toasts.
            if (!resultant.equalsIgnoreCase("activitydestroyed")) {
                try {
                    final JSONObject jObjectResponse = new JSONObject(resultant);
                    // success and feed_json both count as shared; resp "2" means already shared;
                    // any other resp or shape shows the problem toast.
                    if (jObjectResponse.has("success")) {
                        Toast.makeText(context, "Shared your gum successfully", Toast.LENGTH_LONG).show();

                    } else if (jObjectResponse.has("feed_json")) {
                        Toast.makeText(context, "Shared your gum successfully", Toast.LENGTH_LONG).show();

                    } else if (jObjectResponse.has("resp")) {
                        final String respCode = jObjectResponse.optString("resp");
                        if (respCode.equals("2")) {
                            Toast.makeText(context, "Already shared your gum", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Problem in sharing your gum", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Problem in sharing your gum", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                return;
            }

        } else {
            return;
        }
    }

    @Override
    public final void onPreExecute() {
        try {
            Toast.makeText(context, "Sharing your gum", Toast.LENGTH_LONG).show();
        } catch (Exception exception) {
        }
    }

    private String doPostService() {
        if (AppUtils.isNetworkAllowed(context)) {
            String s = null;
            try {
                final String deviceId = AppState.getInstance().getDeviceId(context);
                final String channelId = AppDatabase.getInstance().getChannelId(deviceId, context);
                final JSONObject jsonit = new JSONObject();
                jsonit.put("type", "share2Feed");
                final JSONObject jObjRequest = new JSONObject();
                AppDatabase.getInstance();
                jObjRequest.put("uid", AppDatabase.getUserIdByDevice(deviceId));
                jObjRequest.put("channel_id", channelId);
                jObjRequest.put("source_url", feedVO.getUrl());
                jObjRequest.put("title", feedVO.getTitle());
                // admin_message is always sent empty and share_from is fixed.
                jObjRequest.put("admin_message", "");
                jObjRequest.put("share_from", "Android App");
                jsonit.put("data", jObjRequest);
                // Posts through a new ContentParser rather than the parser field, with 9066 as the
                // third argument.
                final ContentParser client = new ContentParser(context);
                s = client.postToApi(jsonit.toString(), "Community.aspx", 9066);
                // Example: "timedout", "WrongSettings" or "OFFLINE" all compare equal ignoring
                // case, so null is returned and onPostExecute stays silent.
                if (s != null && !s.equalsIgnoreCase("timedout") && !s.equalsIgnoreCase("wrongsettings") && !s.equalsIgnoreCase("offline")) {
                    return s;
                }
                return null;
            } catch (Exception exception) {
            }
            // Reached only when building the request or posting throws before s is assigned, since
            // nothing after the assignment can throw, so null is returned here.
            return s;
        } else {
            // Without network the no-connectivity message is shown and null is returned, so
            // onPostExecute shows nothing more.
            AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.no_connectivity), 25, 0, false);
            return null;
        }
    }

}
