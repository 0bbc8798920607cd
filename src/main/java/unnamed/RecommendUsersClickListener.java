/*
 * Opens UserListActivity when the item allows recommending and passes the tapped row's cid as
 * ContentId; otherwise it shows a short toast with the not-recommendable message.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.activities.UserListActivity;
import com.quaralin.vo.DataVO;

final class RecommendUsersClickListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final DataVO item;
	private final int position;

	RecommendUsersClickListener(ContentListAdapter contentListAdapter, DataVO item, int position) {
		this.adapter = contentListAdapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {
		// The check uses the bound item, while the cid comes from adapter.items at the stored
		// position.
		if (item.isCan_recommend()) {
			final Intent intent = new Intent(adapter.activity, UserListActivity.class);
			intent.putExtra("ContentId", adapter.items.get(position).getCid());
			adapter.activity.startActivity(intent);

		} else {
			Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.content_not_recommendable), Toast.LENGTH_SHORT).show();
		}
	}
}
