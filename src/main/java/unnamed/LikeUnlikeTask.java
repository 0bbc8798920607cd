/*
 * Posts a like or unlike for one content item to Community.aspx in the background and broadcasts
 * the result. sendLikeRequest builds the body with buildLikePayload, sends it through
 * ContentParser with API code 276, stores the reply in the response field and returns it. A reply
 * containing "success" triggers an "action_update_likes_views" broadcast that carries the cid. A
 * reply whose "resp" is "0" shows a server-error message instead.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.quaralin.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeUnlikeTask
  extends AsyncTask
{
  String response;
  String cid = "";
  String uid = "";
  String channelId = "";
  String likeStatus = "";
  String likeType = "";
  Context context;
  ContentParser apiClient;
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return sendLikeRequest();
  }
  
  public LikeUnlikeTask(Context context, String cid, String uid, String channelId, String likeStatus, String likeType)
  {
    this.cid = cid;
    this.uid = uid;
    this.channelId = channelId;
    this.likeStatus = likeStatus;
    this.likeType = likeType;
    this.context = context;
    this.apiClient = new ContentParser(context);
  }
  
  private String sendLikeRequest()
  {
    JSONObject request = buildLikePayload(this.channelId, this.cid, this.uid, this.likeStatus);
    try
    {
      Log.d("like unlike req json", request.toString());
      this.response = this.apiClient.postToApi(request.toString(), "Community.aspx", 276);
      Log.d("inside doin like unlike json", "response is" + this.response);
      // A null or empty reply is set to null before it is returned.
      if ((this.response != null) && (this.response.length() > 0))
      {
        // If the reply is not JSON, this parse throws and the catch below logs the error, but the
        // raw reply is still returned.
        JSONObject result = new JSONObject(this.response);
        if (result.has("success"))
        {
          Bundle bundle = new Bundle();
          bundle.putString("cid", this.cid);
          // like_count is added only when the reply contains it, so receivers may get a bundle
          // that holds only the cid.
          if (result.has("like_count")) {
            bundle.putInt("like_count", result.optInt("like_count"));
          }
          AppUtils.sendLocalBroadcast("action_update_likes_views", this.context, bundle);
        }
        else if ((result.has("resp")) && (result.optString("resp").equals("0")))
        {
          AppUtils.showMessage(this.context, this.context.getString(R.string.systemmessage), this.context.getString(R.string.server_exception), 1, 0, false);
        }
      }
      else
      {
        this.response = null;
      }
    }
    catch (Exception e)
    {
      AppUtils.logError(9079, "Error in HitApiLikeUnlikeAsync CommentsDialogThemeActivity:Community.aspx  " + e.toString(), AppState.getInstance().getDeviceId(this.context), this.context, e);
    }
    return this.response;
  }
  
  /**
   * Produces {"type": likeType, "data": {"uid", "channel_id", "cid", "like_status"}}. The type
   * comes from the likeType field, not from a parameter. On a JSONException, any keys already put
   * are kept.
   */
  private JSONObject buildLikePayload(String channelId, String cid, String uid, String likeStatus)
  {
    JSONObject data = new JSONObject();
    JSONObject payload = new JSONObject();
    try
    {
      data.put("uid", uid);
      data.put("channel_id", channelId);
      data.put("cid", cid);
      data.put("like_status", likeStatus);
      payload.put("type", this.likeType);
      payload.put("data", data);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return payload;
  }
}
