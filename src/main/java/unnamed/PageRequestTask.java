/*
 * Posts a prepared JSON string to a given relative URL with a given timeout and handles three
 * special cases. Account updates broadcast a success or error result. Posts to other endpoints
 * that time out, hit wrong settings or find no network are stored as access records. A successful
 * deferred-hits post clears the pending records from the database and from AppState. When the task
 * is built for a deferred hit message, onPreExecute first writes the matching content record to
 * the database and may broadcast a view refresh.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quaralin.vo.DataVO;

import org.json.JSONException;
import org.json.JSONObject;

final class PageRequestTask extends AsyncTask {

    final ContentParser parser;
    private Context context;
    private String jsonString;
    private String relativeUrl;
    private boolean isFromDefferedHitMessages;
    private int timeOut;

    @Override
    protected final Object doInBackground(Object... params) {
        return doPostService();
    }

    @Override
    protected final void onPostExecute(Object result) {
        final String resultant = (String) result;
        // Only deferred-hits replies are inspected; a reply that is not valid JSON leaves
        // jsonResultant null and nothing is cleared.
        if (relativeUrl.equalsIgnoreCase("DeferredHits.aspx") && resultant != null) {
            JSONObject jsonResultant = null;
            try {
                jsonResultant = new JSONObject(resultant);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonResultant != null && jsonResultant.has("success")) {
                AppDatabase.getInstance();
                AppDatabase.clearPendingAccess();
                // Empties the in-memory map and drops the reference, so the AppState copy matches
                // the cleared database.
                if (AppState.getInstance().pendingAccessVO != null) {
                    // All Defered Hits have been Posted Clear them.
                    AppState.getInstance().pendingAccessVO.getMap().clear();
                    AppState.getInstance().pendingAccessVO = null;
                }
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values) {

    }

    private PageRequestTask(ContentParser client, Context context, String jsonString, String relativeUrl, boolean isFromDefferedHitMessages, int timeOut) {
        parser = client;
        this.context = context;
        this.jsonString = jsonString;
        this.relativeUrl = relativeUrl;
        this.isFromDefferedHitMessages = isFromDefferedHitMessages;
        this.timeOut = timeOut;

    }

    // package-level entry point for the private constructor
    PageRequestTask(ContentParser client, Context context, String jsonString, String relativeUrl, boolean isFromDefferedHitMessages, int timeOut, byte ignored) {
        this(client, context, jsonString, relativeUrl, isFromDefferedHitMessages, timeOut);
    }

    @Override
    protected final void onPreExecute() {
        // cid stays null only when jsonString is not valid JSON, and then no lookup or broadcast
        // happens.
        if (isFromDefferedHitMessages) {
            String cid = null;
            try {
                cid = new JSONObject(jsonString).optString("cid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cid != null) {
                // The lookup with true decides what is saved to the database; the lookup with
                // false only decides whether a refresh broadcast is sent.
                DataVO vo1 = AppUtils.findContentVO(cid, true);
                if (vo1 != null) {
                    AppDatabase.getInstance();
                    AppDatabase.updateData(cid, vo1);
                }

                vo1 = AppUtils.findContentVO(cid, false);
                if (vo1 != null) {
                    AppUtils.sendLocalBroadcast("refresh_view", context, null);
                }
            }
        }
    }

    private String doPostService() {
        String s = null;
        try {
            if (AppUtils.isNetworkAllowed(context)) {
                s = parser.postToApi(jsonString, relativeUrl, timeOut);
                // UserAccount.aspx always gets a broadcast, counted as success when the reply
                // contains "success", and its reply is returned unchanged.
                if (relativeUrl.equalsIgnoreCase("UserAccount.aspx")) {
                    final Bundle bundle = new Bundle();
                    if (s != null && s.contains("success")) {
                        bundle.putString("result", "success");
                    } else {
                        bundle.putString("result", "error");
                    }
                    AppUtils.sendLocalBroadcast("action_accounts_update", context, bundle);
                } else if (s != null && (s.equalsIgnoreCase("timedout") || s.equalsIgnoreCase("wrongsettings"))) {
                    //Check if Server was Down and remove all Deffered Access Update only if Post to Server is Not Comming From Deffered Service
                    if (!relativeUrl.equalsIgnoreCase("DeferredHits.aspx")) {
                        // A deferred-hits post is not stored again, so a failed resend does not
                        // queue itself as a new record.
                        AppUtils.storeAccessRecord(jsonString, relativeUrl,context);
                    }
                    // Returning null means onPostExecute skips these failures.
                    s = null;
                }
            } else {
                // Without network nothing is posted; account requests report an error and other
                // non-deferred requests are stored the same way as on a timeout.
                if (relativeUrl.equalsIgnoreCase("UserAccount.aspx")) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("result", "error");
                    AppUtils.sendLocalBroadcast("action_accounts_update", context, bundle);
                } else if (!relativeUrl.equalsIgnoreCase("DeferredHits.aspx")) {
                    AppUtils.storeAccessRecord(jsonString, relativeUrl,context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return s;
    }

}
