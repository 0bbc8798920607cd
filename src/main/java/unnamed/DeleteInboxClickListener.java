package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

import org.json.JSONObject;

/**
 * Confirm-button handler that sends a deleteInboxContent request for one inbox id.
 */
public final class DeleteInboxClickListener implements View.OnClickListener {

	final ListActivity activity;
	private final String inboxId;
	private final int position;

  public DeleteInboxClickListener(ListActivity paramListActivity, String inboxIdToDelete, int positionToDelete)
  {
	  activity = paramListActivity;
	  inboxId = inboxIdToDelete;
	  position = positionToDelete;
  }

  @Override
  public final void onClick(View paramView)
  {
    try
    {
      // The body is {"type":"deleteInboxContent","data":{uid, channel_id, inbox_id}}. uid and
      // channel_id are looked up from this device's id.
      String str1 = AppState.getInstance().getDeviceId(activity);
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("type", "deleteInboxContent");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("uid", AppDatabase.getInstance().getUserIdByDevice(str1));
      localJSONObject2.put("channel_id", AppDatabase.getInstance().getChannelId(str1, activity));
      localJSONObject2.put("inbox_id", inboxId);
      localJSONObject1.put("data", localJSONObject2);
      // The confirm button is made unclickable before sending, so a second tap cannot send the
      // request again. If anything above throws first, the button stays clickable.
      ListActivity.getConfirmDialog(activity).getPrimaryButton().setClickable(false);
      AppUtils.runIndexedActionTask(activity, localJSONObject1.toString(), "contentaction.aspx", position);
    }
    catch (Exception localException)
    {
    }
  }
}
