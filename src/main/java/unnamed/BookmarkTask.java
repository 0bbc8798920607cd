/*
 * Sends a bookmark request for one content item off the main thread and reports the outcome by
 * local broadcast, tagged with the item's list position. hitBookmark runs in the background and
 * posts channelId and cid with API code 276 through ContentParser. A missing network or a
 * "timedout" or "wrongsettings" reply becomes an unsuccessful broadcast and a null result.
 * onPostExecute then broadcasts success when the reply JSON has a "success" key, and in every case
 * writes dataVO back to AppDatabase.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.quaralin.vo.DataVO;

import org.json.JSONObject;

final class BookmarkTask
  extends AsyncTask
{
  private Context context;
  private DataVO dataVO;
  private String channelId;
  private String cid;
  private int apiCode;
  private int itemPosition;
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return hitBookmark();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    String response = (String)result;
    try
    {
      // A null or non-JSON reply makes this parse throw. The empty catch swallows it, so no
      // success broadcast is sent, but the database update below still runs.
      if (new JSONObject(response).has("success"))
      {
        Bundle bundle = new Bundle();
        bundle.putInt("itemPosition", this.itemPosition);
        AppUtils.sendLocalBroadcast("action_bookmark_successful", this.context, bundle);
      }
    }
    catch (Exception e) {}
    AppDatabase.getInstance();
    AppDatabase.updateData(this.dataVO.getCid(), this.dataVO);
  }
  
  @Override
  protected final void onProgressUpdate(Object... values) {}
  
  private BookmarkTask(Context context, String channelId, String cid, DataVO dataVO, int itemPosition)
  {
    this.context = context;
    this.channelId = channelId;
    this.cid = cid;
    this.apiCode = 276;
    this.dataVO = dataVO;
    this.itemPosition = itemPosition;
  }
  
  /**
   * The only constructor visible outside the class; the byte argument is ignored and only selects
   * this overload.
   */
  BookmarkTask(Context context, String channelId, String cid, DataVO dataVO, int itemPosition, byte unused)
  {
    this(context, channelId, cid, dataVO, itemPosition);
  }
  
  @Override
  protected final void onPreExecute()
  {
    Log.d("hitting bookmark", "bookmar on pre");
  }
  
  private String hitBookmark()
  {
    String result = null;
    try
    {
      if (AppUtils.isNetworkAllowed(this.context))
      {
        result = new ContentParser(this.context).postToApi(this.channelId, this.cid, this.apiCode);
        if ((result != null) && ((result.equalsIgnoreCase("timedout")) || (result.equalsIgnoreCase("wrongsettings"))))
        {
          Bundle bundle = new Bundle();
          bundle.putInt("itemPosition", this.itemPosition);
          AppUtils.sendLocalBroadcast("action_bookmark_unsuccessful", this.context, bundle);
          result = null;
        }
      }
      else
      {
        Bundle bundle = new Bundle();
        bundle.putInt("itemPosition", this.itemPosition);
        AppUtils.sendLocalBroadcast("action_bookmark_unsuccessful", this.context, bundle);
        result = null;
      }
    }
    catch (Exception e)
    {
      // If the post had already returned before the failure, result still holds that reply and is
      // returned; otherwise result stays null.
      AppUtils.logError(9087, "Error in hitBookmarkFromServer(HitBookmarkTask) VideoScreenActivity_New :" + this.cid + e.toString(), AppState.getInstance().getDeviceId(this.context), this.context, e);
      e.printStackTrace();
    }
    Log.d("result of bookmark api", "==" + result);
    return result;
  }
}
