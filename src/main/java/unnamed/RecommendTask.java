/*
 * Sends a recommendation in one of two modes, chosen by whether the RecommendActivity has content
 * details. Without details it posts a recommendContent request for the current category to the
 * community API behind a blocking progress dialog. With details it rewrites the stored content
 * JSON, records an upload in AppDatabase, hands the file to UploadManager and opens the
 * DownloadManager screen. Both modes first gather deduplicated recipient ids through
 * collectRecipients. onPostExecute parses the returned text as JSON and maps its keys and resp
 * codes to messages, falling back to matching status words when the text is not JSON.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.view.Window;

import com.quaralin.R;
import com.quaralin.activities.DownloadManager;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.GroupsVO;
import com.quaralin.vo.UploadedVO;
import com.quaralin.vo.UserListVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendTask extends AsyncTask {
    Activity hostActivity;
    ContentParser httpClient;
    final RecommendActivity recommendActivity;
    /**
     * Created only when the activity has no content details. onPreExecute and onPostExecute repeat
     * that check before touching it, so the details are expected to stay either null or set for
     * the whole life of the task.
     */
    private Dialog progressDialog;

    @Override
    protected final Object doInBackground(Object... params) {
        // In both modes, params[0] is read as the user's message.
        return submitRecommendation((String[])params);
    }

    @Override
    protected final void onPostExecute(Object param) {
        String strResult = (String)param;
        // Dismissed under the same condition that created it, because the upload mode has no
        // dialog.
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            progressDialog.dismiss();
        }
        // A null result shows nothing. This covers every upload-mode return and any community-mode
        // failure before the reply is assigned.
        if (strResult != null) {
            try {
                JSONObject respObj = new JSONObject(strResult);
                // Community-mode replies: a "success" key shows the success message; otherwise
                // resp codes 2, 7 and 10 each map to one message, and other codes show nothing.
                if (RecommendActivity.getContentDetails(recommendActivity) == null) {
                    if (respObj.has("success")) {
                        AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.recommend_successfull), 11, 0, false);
                    } else {
                        if (respObj.has("resp")) {
                            String response = respObj.getString("resp");
                            if (response.equalsIgnoreCase("2")) {
                                AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.recommendation_disallowed), 11, 0, false);
                            } else if (response.equalsIgnoreCase("7")) {
                                AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.recommendation_delivery_expired), 11, 0, false);
                                return;
                            } else if (response.equalsIgnoreCase("10")) {
                                AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.share_restricted_bychannelowner), 11, 0, false);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                // Upload-mode replies: a "cid" key means the file was sent; otherwise resp codes
                // 0, 2 to 7 and 9 map to messages, and any other code shows nothing.
                if (respObj.has("cid")) {
                    AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.file_sent_succesfully), 11, 0, false);
                } else {
                    if (respObj.has("resp")) {
                        String response = respObj.optString("resp");
                        if (response.equalsIgnoreCase("0")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.server_exception), 11, 0, false);
                        } else if (response.equalsIgnoreCase("2")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.no_right_ugc), 11, 0, false);
                        } else if (response.equalsIgnoreCase("3")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.ugc_title_exists), 11, 0, false);
                        } else if (response.equalsIgnoreCase("4")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.file_extension_unsupported), 11, 0, false);
                            return;
                        } else if (response.equalsIgnoreCase("5")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.contenttype_unsupported), 11, 0, false);
                            return;
                        } else if (response.equalsIgnoreCase("6")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.conversion_failed), 11, 0, false);
                            return;
                        } else if (response.equalsIgnoreCase("7")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.ugc_upload_failed), 11, 0, false);
                            return;
                        } else if (response.equalsIgnoreCase("9")) {
                            AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.ugc_push_licence_expired), 11, 0, false);
                            return;
                        }
                    }
                    return;
                }
            } catch (JSONException jsonException) {
                // Text that is not JSON is matched against status words, and anything unmatched
                // shows the server error message.
                if (strResult.equalsIgnoreCase("timedout")) {
                    AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                } else {
                    if (strResult.equalsIgnoreCase("wrongsettings")) {
                        AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.server_connection_error), recommendActivity.getResources().getString(R.string.wrongproxysettings), 16, 0, false);
                    } else if (strResult.equalsIgnoreCase("offline")) {
                        AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.no_connectivity), 11, 0, false);
                    } else {
                        AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.server_exception), 11, 0, false);
                    }
                }
                jsonException.printStackTrace();
            }
        }
    }

    public RecommendTask(RecommendActivity recommendactivity, Context context) {
        super();
        recommendActivity = recommendactivity;
        // The Context is cast to Activity, so callers have to pass an Activity here or
        // construction throws.
        hostActivity = (Activity)context;
        // The client is built from the same Context; submitRecommendation rebuilds it from
        // hostActivity if the field has been cleared.
        httpClient = new ContentParser(context);
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            progressDialog = new Dialog(context);
        }
    }

    /**
     * The byte argument is ignored; it forwards to the constructor above.
     */
    public RecommendTask(RecommendActivity recommendactivity, Context context, byte byte1) {
        this(recommendactivity, context);
    }

    @Override
    protected final void onPreExecute() {
        if (RecommendActivity.getContentDetails(recommendActivity) == null) {
            // Window flags and the no-title feature are applied before setContentView, because
            // requestWindowFeature throws once content has been added.
            progressDialog.getWindow().setFlags(32, -16777216);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back does not close it; it is dismissed only in onPostExecute.
            progressDialog.setCancelable(false);
            ProgressBar progress = new ProgressBar(hostActivity);
            progressDialog.setContentView(progress);
            progressDialog.show();
        }
    }

    private String submitRecommendation(String params[]) {
        String result = null;
        if (httpClient == null) {
            httpClient = new ContentParser(hostActivity);
        }
        if (AppUtils.isNetworkAllowed(hostActivity)) {
            JSONArray userArray = new JSONArray();
            // Recipients are collected before the mode check, so both request shapes carry the
            // same list.
            collectRecipients(userArray);
            if (RecommendActivity.getContentDetails(recommendActivity) == null) {
                try {
                    JSONObject dataObj = new JSONObject();
                    AppDatabase.getInstance();
                    // The user id is looked up by this device's id.
                    dataObj.put("uid", AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(recommendActivity.getApplicationContext())));
                    dataObj.put("cid", RecommendActivity.getCategoryId(recommendActivity));
                    dataObj.put("user_message", params[0]);
                    dataObj.accumulate("fuid_list", userArray);
                    JSONObject sendObj = new JSONObject();
                    sendObj.put("data", dataObj);
                    sendObj.put("type", "recommendContent");
                    sendObj.put("channel", AppDatabase.getInstance().getChannel(RecommendActivity.getUserKey(recommendActivity), hostActivity));
                    JSONArray shoutMainArray = new JSONArray();
                    // The request object is wrapped in a one-element array, and its outer brackets
                    // are then cut off. The posted text is therefore the object's own JSON:
                    // [{"data":…}] becomes {"data":…}.
                    shoutMainArray.put(0, sendObj);
                    String shouts = shoutMainArray.toString().substring(shoutMainArray.toString().indexOf("[") + 1, shoutMainArray.toString().lastIndexOf("]"));
                    // If the reply text is not valid JSON, the next line throws and result keeps
                    // this raw text. That is how status words such as "timedout" reach
                    // onPostExecute's fallback branch.
                    result = httpClient.postToApi(shouts, "Community.aspx", 276).toString();
                    result = (new JSONObject(result)).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                String cid = "";
                try {
                    // hh is the 12-hour clock, so the same time in the morning and evening gives
                    // the same stamp. Joined with the file name and user id by double underscores,
                    // it forms the upload id.
                    String timeStamp = new SimpleDateFormat("yy-MM-dd_" + "hh-mm-ss").format(new Date());
                    String examplepath = recommendActivity.getIntent().getExtras().getString("filepath");
                    // Takes the text after the last slash, so "/x/clip.mp4" gives "clip.mp4". With
                    // no slash, lastIndexOf returns -1 and the whole path is kept.
                    String fileName = examplepath.substring(examplepath.lastIndexOf("/") + 1, examplepath.length());
                    // The stored details are a JSON request. Its "type" picks the upload id shape,
                    // and its "data" object is edited in place, so obj later carries the edits
                    // into the upload record.
                    JSONObject obj = new JSONObject(RecommendActivity.getContentDetails(recommendActivity));
                    String methodName = obj.optString("type");
                    JSONObject dataObj = obj.getJSONObject("data");
                    String contenttype = dataObj.optString("content_type");
                    dataObj.put("share_message", params[0]);
                    dataObj.put("user_list", userArray);
                    // createContent gets a plain string upload id and createGalleryContent gets an
                    // array of id and caption objects. Any other type gets no upload_id, and cid
                    // stays empty.
                    if (methodName.equalsIgnoreCase("createContent")) {
                        cid = fileName + "__" + timeStamp + "__" + AppState.getInstance().userId;
                        dataObj.put("upload_id", cid);
                    } else if (methodName.equalsIgnoreCase("createGalleryContent")) {
                        int i = 0;
                        JSONArray gallery = new JSONArray();
                        JSONObject subCon = new JSONObject();
                        // The loop runs once (i goes from 0 to 1), so the gallery holds a single
                        // entry with an empty caption.
                        while (i <= 0) {
                            cid = fileName + "__" + timeStamp + "__" + AppState.getInstance().userId;
                            subCon.put("id", cid);
                            subCon.put("caption", "");
                            gallery.put(subCon);
                            i++;
                        }
                        dataObj.put("upload_id", gallery);
                    }
                    File file = new File(examplepath);
                    if (file.exists()) {
                        UploadedVO fileUpload2 = new UploadedVO();
                        // The record starts at zero bytes, is marked as uploading and carries the
                        // edited request JSON.
                        fileUpload2.setBytes(0L);
                        fileUpload2.setCid(cid);
                        fileUpload2.setUploading(true);
                        fileUpload2.setType(contenttype);
                        fileUpload2.setFilePath(examplepath);
                        fileUpload2.setJsonObject(obj.toString());
                        AppDatabase.getInstance().saveFileUploading(fileUpload2);
                        UploadManager pgBar = new UploadManager(recommendActivity);
                        AppDatabase.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceId(recommendActivity));
                        String postUrl = "https://api.upload-host.example/interface/MultipartUpload.aspx";
                        // The upload starts with the record's cid and current percentage. The
                        // DownloadManager screen then opens with type upload_combined_all and the
                        // notification flag set.
                        pgBar.startUpload(fileUpload2.getCid(), fileUpload2.getPercentage(), postUrl, fileUpload2);
                        Intent intent = new Intent(recommendActivity, DownloadManager.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "upload_combined_all");
                        bundle.putBoolean("notification", true);
                        intent.putExtra("bundle", bundle);
                        AppUtils.startActivityClearing(recommendActivity, intent, true);
                        // Both upload outcomes return null, so onPostExecute shows nothing for
                        // this mode.
                        return result;
                    } else {
                        // A missing file shows the content-deleted message and starts no upload.
                        AppUtils.showMessage(hostActivity, recommendActivity.getResources().getString(R.string.systemmessage), recommendActivity.getResources().getString(R.string.content_deleted_by_user), 11, 0, false);
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        } else {
            // The "offline" sentinel is not JSON, so onPostExecute reaches it through its
            // JSONException branch.
            result = "offline";
            return result;
        }
    }

    /**
     * Fills the array with recipient fuids in first-seen order: users of checked groups, then
     * individually checked users, then the activity's selected ids. Duplicates are skipped with a
     * linear contains check. For example, a checked group of A and B, checked users B and C, and
     * selected ids C and D give [A, B, C, D].
     */
    private void collectRecipients(JSONArray allUsersArray) {
        ArrayList<String> finalList = new ArrayList<String>();
        AppVO app = AppState.getInstance().metaVO.getApplicationVO();
        int i = 0;
        while (i < app.getGrouplist().size()) {
            GroupsVO groupObj = (GroupsVO)app.getGrouplist().get(i);
            if (groupObj.isChecked()) {
                for (int x = 0; x < groupObj.getUsersOfGroup().size(); x++) {
                    UserListVO user = (UserListVO)groupObj.getUsersOfGroup().get(x);
                    if (!finalList.contains(user.getFuid())) finalList.add(user.getFuid());
                }
            }
            i++;
        }
        i = 0;
        while (i < RecommendActivity.getAllUsers(recommendActivity).size()) {
            if (((UserListVO)RecommendActivity.getAllUsers(recommendActivity).get(i)).isChecked()) {
                UserListVO user = (UserListVO)RecommendActivity.getAllUsers(recommendActivity).get(i);
                if (!finalList.contains(user.getFuid())) finalList.add(user.getFuid());
            }
            i++;
        }
        for (i = 0; i < RecommendActivity.getSelectedIds(recommendActivity).size(); i++) {
            if (!finalList.contains(RecommendActivity.getSelectedIds(recommendActivity).get(i))) finalList.add((String)RecommendActivity.getSelectedIds(recommendActivity).get(i));
        }
        for (int x = 0; x < finalList.size(); x++) {
            allUsersArray.put(finalList.get(x));
        }
    }
}
