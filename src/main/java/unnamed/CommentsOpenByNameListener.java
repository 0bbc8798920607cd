/*
 * Opens the comments dialog activity for one list item, addressing it by package and class name.
 * Before launching, it refreshes the user id from the stored device mapping and records the item
 * as current in AppState. It then passes ids and counts as string extras. The result returns to
 * the ListActivity under request code 20.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

final class CommentsOpenByNameListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final DataVO item;
	private final int position;

	CommentsOpenByNameListener(ContentListAdapter contentListAdapter, DataVO item, int position) {
		this.adapter = contentListAdapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClassName("com.quaralin", "com.quaralin.activities.CommentsDialogThemeActivity");
		// Re-read on every tap so the uid extra below reflects the latest stored mapping for the
		// app token.
		ListActivity.setUserId(adapter.activity, AppDatabase.getInstance().getUserIdByDevice(ListActivity.getAppToken(adapter.activity)));
		AppState.getInstance().currentCid = item.getCid();
		AppState.getInstance().currentDataVO = adapter.items.get(position);
		intent.putExtra("uid", ListActivity.getUserId(adapter.activity));
		intent.putExtra("cid", AppState.getInstance().currentCid);
		intent.putExtra("channel_id", ListActivity.getDeviceId(adapter.activity));
		// Counts and position are sent as strings, e.g. 5 likes becomes "5".
		intent.putExtra("likesCount", "" + item.getLikes());
		intent.putExtra("commentsCount", "" + item.getComments());
		intent.putExtra("listItemPosition", "" + position);
		// Both branches launch the same way; the pending case only adds a debug log.
		if (AppState.getInstance().isNotificationPending) {
			Log.d("starting commentdialog activity", "for knowledgefeed" + ListActivity.isReloadPending(adapter.activity));
			adapter.activity.startActivityForResult(intent, 20);
		} else {
			try {
				// A failure is retried once with the identical call, and a second failure
				// propagates.
				adapter.activity.startActivityForResult(intent, 20);
			} catch (Exception e) {
				adapter.activity.startActivityForResult(intent, 20);
			}
		}
	}
}
