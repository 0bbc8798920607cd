/*
 * Opens CommentsDialogThemeActivity for one list item from its comment control. It reloads the
 * user id, stores the item as current in AppState, and passes uid, cid, channel id, like and
 * comment counts and list position as string extras. A pending notification adds the multiple-task
 * flag. Otherwise, if startActivityForResult throws, the code falls back to a plain startActivity,
 * which returns no result.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

final class CommentsOpenListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final DataVO item;
	private final int position;

	CommentsOpenListener(ContentListAdapter contentListAdapter, DataVO item, int position) {
		this.adapter = contentListAdapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(adapter.activity, CommentsDialogThemeActivity.class);
		ListActivity.setUserId(adapter.activity, AppDatabase.getInstance().getUserIdByDevice(ListActivity.getAppToken(adapter.activity)));
		AppState.getInstance().currentCid = item.getCid();
		// currentDataVO comes from adapter.items at the stored position, while currentCid comes
		// from the bound item.
		AppState.getInstance().currentDataVO = adapter.items.get(position);
		intent.putExtra("uid", ListActivity.getUserId(adapter.activity));
		intent.putExtra("cid", AppState.getInstance().currentCid);
		intent.putExtra("channel_id", ListActivity.getDeviceId(adapter.activity));
		intent.putExtra("likesCount", "" + item.getLikes());
		intent.putExtra("commentsCount", "" + item.getComments());
		intent.putExtra("listItemPosition", "" + position);
		if (AppState.getInstance().isNotificationPending) {
			Log.d("starting commentdialog activity", "for knowledgefeed" + ListActivity.isReloadPending(adapter.activity));
			// Added only in the notification case; the other branch launches without it.
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			adapter.activity.startActivityForResult(intent, 20);
		} else try {
			adapter.activity.startActivityForResult(intent, 20);
		} catch (Exception e) {
			adapter.activity.startActivity(intent);
		}
	}
}
