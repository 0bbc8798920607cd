/*
 * Builds a "formSubmit" request from the user id, channel id, content id and the activity's
 * response JSON, posts it in the background and handles the result on the UI thread. submit()
 * fills requestJson, formResponse and response, which onPostExecute then reads. onPostExecute
 * first hides the submitting overlay and, if the activity's dialog is showing, moves
 * AppState.currentCid to the next content and opens content. It then branches on the result. Null
 * or "offline" queues the request as a pending submission, "timedout" shows a timeout message, and
 * any other string is parsed as JSON and checked for "success" or "resp".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FormSubmitTask
extends AsyncTask {
    /**
     * Raw server reply; stays null when the network call is never reached or throws.
     */
    String response;
    /**
     * Kept so onPostExecute can append this response to a request that is already queued.
     */
    JSONObject formResponse;
    final FormBuilderPagesActivity activity;
    /**
     * Starts as "" so onPostExecute can tell that no request was built and skip queuing.
     */
    String requestJson;
    Context context;
    ContentParser client;

    public FormSubmitTask(FormBuilderPagesActivity formBuilderPagesActivity, Context context) {
        this.requestJson = "";
        this.activity = formBuilderPagesActivity;
        this.context = context;
        this.client = new ContentParser(context);
    }

    /**
     * Returns "offline" without posting when the network is not allowed, otherwise postToApi's
     * reply. If any step throws, it returns whatever response holds, which is null when nothing
     * was posted.
     */
    private String submit() {
        try {
            JSONObject data = new JSONObject();
            JSONObject request = new JSONObject();
            AppDatabase.getInstance();
            data.put("uid", (Object)AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(this.activity)));
            data.put("channelid", (Object)AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this.activity), this.activity));
            data.put("cid", (Object)AppState.getInstance().currentDataVO.getCid());
            JSONArray responseBunch = new JSONArray();
            FormBuilderPagesActivity formBuilderPagesActivity = this.activity;
            this.formResponse = FormBuilderPagesActivity.getResponseJson();
            // The bunch holds a single response here; a queued request can gain more in
            // onPostExecute.
            responseBunch.put((Object)this.formResponse);
            data.put("form_response_bunch", (Object)responseBunch);
            request.put("data", (Object)data);
            request.put("type", (Object)"formSubmit");
            this.requestJson = request.toString();
            Log.d((String)"Form Submit Json", (String)this.requestJson.toString());
            // requestJson is set before the network check, so an offline run still leaves a
            // request ready to queue.
            if (!AppUtils.isNetworkAllowed(this.context)) return "offline";
            this.response = this.client.postToApi(this.requestJson, "ContentAccessed.aspx", 9088);
        }
        catch (Exception e) {}
        return this.response;
    }

    protected final Object doInBackground(Object ... params) {
        return this.submit();
    }

    protected final void onPostExecute(Object object) {
        String result = (String)object;
        super.onPostExecute((Object)result);
        try {
            FormBuilderPagesActivity.getOverlaySubmitting(this.activity).setVisibility(View.GONE);
            // This block runs before the result is examined, so the navigation happens even when
            // the submit is queued or fails.
            if (FormBuilderPagesActivity.getDialogShowing(this.activity)) {
                try {
                    // currentCid becomes the next cid here, and it is also the key used for pending
                    // submissions below.
                    AppState.getInstance().currentCid = AppState.getInstance().currentDataVO.getUpNextCid();
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
                    AppUtils.saveContentPosition(this.activity, sharedPreferences, AppState.getInstance().currentDataVO.getUpNextCid(), "", -1, null);
                    // Both branches open previousDataVO. The last argument is false when a "data"
                    // record keyed by _cid already exists for the next cid, and true otherwise.
                    if (AppDatabase.getInstance().hasRecord(AppState.getInstance().currentDataVO.getUpNextCid(), "data", "_cid")) {
                        AppUtils.openContent(AppState.getInstance().previousDataVO, -1, this.activity, false);
                    } else {
                        Log.d((String)"opening content of ", (String)"else statement");
                        AppUtils.openContent(AppState.getInstance().previousDataVO, -1, this.activity, true);
                    }
                    // Finishes only when this activity is on top and the previous content's type
                    // is not "text" (case-insensitive).
                    if (AppUtils.getTopClassName(this.activity).equals(this.activity.getClass().getName()) && !AppState.getInstance().previousDataVO.getType().equalsIgnoreCase("text")) {
                        this.activity.finish();
                    }
                }
                catch (Exception e) {
                    AppUtils.logError(9087, "Error in youMightBeInterestedSection click SurveyPagesNewActivity :" + e.toString(), AppState.getInstance().getDeviceId(this.activity), this.activity, e);
                }
            }
            if (result == null || result.equals("offline") || result.equals("timedout")) {
                if (result == null || result.equals("offline")) {
                    // Queue the answers so they are sent with the next submission
                    if (!this.requestJson.equalsIgnoreCase("")) {
                        AppDatabase.getInstance();
                        ArrayList<String> arrayList = AppDatabase.getPendingSubmissions(AppState.getInstance().currentCid, "ContentAccessed.aspx");
                        // With no pending entry the whole request is saved. Otherwise this
                        // response is appended to the first pending request's form_response_bunch
                        // and that request is rewritten; a queued request holding one response
                        // then holds two.
                        if (arrayList.size() == 0) {
                            AppDatabase.getInstance();
                            AppDatabase.savePendingSubmission(AppState.getInstance().currentCid, "ContentAccessed.aspx", this.requestJson);
                        } else {
                            try {
                                JSONObject pending = new JSONObject((String)arrayList.get(0));
                                if (pending.has("data")) {
                                    JSONObject pendingData = pending.optJSONObject("data");
                                    if (pendingData.has("form_response_bunch")) {
                                        JSONArray responseBunch = pendingData.optJSONArray("form_response_bunch");
                                        // When formResponse is null, the pending request is
                                        // rewritten unchanged.
                                        if (this.formResponse != null) {
                                            responseBunch.put((Object)this.formResponse);
                                        }
                                        pendingData.put("form_response_bunch", (Object)responseBunch);
                                        AppDatabase.getInstance();
                                        AppDatabase.updatePendingSubmission(AppState.getInstance().currentCid, pending.toString());
                                    }
                                }
                            }
                            catch (Exception e) {}
                        }
                    }
                    // The same message and finish follow for both null and "offline".
                    AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.answers_will_be_submitted_next_time), 11, 0, false);
                    this.activity.finish();
                    return;
                }
                // A timeout shows a message but queues nothing and leaves the activity open.
                if (result.equals("timedout")) {
                    AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                    return;
                }
            } else {
                JSONObject responseObject;
                // A reply that is not JSON throws here; the outer catch returns silently, with the
                // overlay already hidden and the activity left open.
                if ((responseObject = new JSONObject(result)).has("success")) {
                    String alertTitle;
                    String alertText;
                    // The form is cleared only on a "success" reply.
                    FormBuilderPagesActivity.clearForm(this.activity);
                    // Title and text each fall back to string resources when the thank-you value
                    // is empty or the literal "null"; otherwise they pass through
                    // decodeUnicodeEscapes.
                    String thankYouTitle = AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle().equals("") || AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle().equals("null") ? this.activity.getResources().getString(R.string.systemmessage) : AppUtils.decodeUnicodeEscapes(AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle());
                    if (AppState.getInstance().currentDataVO.getThankYouContentVo().getText().equals("") || AppState.getInstance().currentDataVO.getThankYouContentVo().getText().equals("null")) {
                        alertTitle = thankYouTitle;
                        alertText = this.activity.getResources().getString(R.string.thankyou_page_text);
                    } else {
                        alertTitle = thankYouTitle;
                        alertText = AppUtils.decodeUnicodeEscapes(AppState.getInstance().currentDataVO.getThankYouContentVo().getText());
                    }
                    AppUtils.showMessage(this.context, alertTitle, alertText, 11, 0, false);
                    this.activity.finish();
                    return;
                }
                // "resp" without "success" shows submit_score_later and finishes; a JSON reply
                // with neither key leaves the activity open and shows no message.
                if (responseObject.has("resp")) {
                    AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.submit_score_later), 11, 0, false);
                    this.activity.finish();
                }
            }
        }
        catch (Exception e) {
            return;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
