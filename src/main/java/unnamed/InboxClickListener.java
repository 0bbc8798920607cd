/*
 * In inbox mode, asks the ListActivity to confirm deleting the inbox entry at the captured row;
 * outside that mode the click does nothing.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

final class InboxClickListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final int position;

	InboxClickListener(ContentListAdapter contentListAdapter, int position) {
		this.adapter = contentListAdapter;
		this.position = position;
	}

	public final void onClick(View v) {
		// The entry is identified by its inbox id and passed along with its row position.
		if (AppState.getInstance().isNotificationShown) {
			ListActivity.showDeleteConfirm(adapter.activity, adapter.activity, adapter.items.get(position).getInbox_id(), position);
		}
	}
}
