/*
 * Handles the confirm tap for deleting an inbox item. It builds a deleteInboxContent JSON request
 * from the device's user id, channel id and the stored inbox id. It then disables the confirm
 * dialog's primary button and passes the request, the endpoint and the list position to
 * AppUtils.runIndexedActionTask.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

import org.json.JSONObject;

public final class DeleteInboxClickListener implements View.OnClickListener {

	final ListActivity activity;
	private final String inboxId;
	private final int position;

  public DeleteInboxClickListener(ListActivity activity, String inboxIdToDelete, int positionToDelete)
  {
	  this.activity = activity;
	  inboxId = inboxIdToDelete;
	  position = positionToDelete;
  }

  @Override
  public final void onClick(View view)
  {
    try
    {
      String str1 = AppState.getInstance().getDeviceId(activity);
      JSONObject body = new JSONObject();
      body.put("type", "deleteInboxContent");
      JSONObject data = new JSONObject();
      data.put("uid", AppDatabase.getInstance().getUserIdByDevice(str1));
      data.put("channel_id", AppDatabase.getInstance().getChannelId(str1, activity));
      data.put("inbox_id", inboxId);
      body.put("data", data);
      // The button is disabled before the task starts, so further taps on the same dialog do not
      // queue another delete.
      ListActivity.getConfirmDialog(activity).getPrimaryButton().setClickable(false);
      AppUtils.runIndexedActionTask(activity, body.toString(), "contentaction.aspx", position);
    }
    catch (Exception e)
    {
    }
  }
}
