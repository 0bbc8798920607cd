/*
 * Toggles the bookmark state of one content list row when its bookmark icon is clicked. The
 * current state is read from the AppDatabase singleton, not from the item. The icon, the item's
 * flag and the stored flag are flipped before a setBookmark request is built and handed to
 * AppUtils.runContentRequestTask. The row index is captured at construction, so the listener acts
 * on whatever item sits at that index in adapter.items when clicked.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

import org.json.JSONObject;

final class BookmarkToggleClickListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final int position;
	private final ItemViewHolder itemHolder;

	BookmarkToggleClickListener(ContentListAdapter contentListAdapter, int position, ItemViewHolder itemHolder) {
		this.adapter = contentListAdapter;
		this.position = position;
		this.itemHolder = itemHolder;
	}

	public final void onClick(View v) {
		// Stays empty if building the JSON throws, and that empty string is then passed to the
		// request task as it stands.
		String jsonData = "";
		// A stored bookmark means this click removes it, so the outline icon is shown and status 0
		// is saved and sent; otherwise the filled icon is shown and status 1 is used.
		if (AppDatabase.getInstance().isBookMarked(adapter.items.get(position).getCid())) {
			itemHolder.arrowImage.setImageResource(R.drawable.list_bookmark);
			adapter.items.get(position).setBookMarked(false);
			AppDatabase.getInstance().saveBookmarkMarked(adapter.items.get(position).getCid(), 0);
			try {
				JSONObject appDataObject = new JSONObject();
				// Request body shape is {"type":"setBookmark","data":{channel_id, uid, cid,
				// bookmark_status}}, with the status sent as a string.
				appDataObject.put("type", "setBookmark");
				JSONObject dataObject = new JSONObject();
				dataObject.put("channel_id", ListActivity.getDeviceId(adapter.activity));
				dataObject.put("uid", ListActivity.getUserId(adapter.activity));
				dataObject.put("cid", adapter.items.get(position).getCid());
				dataObject.put("bookmark_status", "0");
				appDataObject.put("data", dataObject);
				jsonData = appDataObject.toString();
				Log.d("request json", "==" + jsonData);
			} catch (Exception e) {
			}
			AppUtils.runContentRequestTask(adapter.items.get(position), adapter.activity, jsonData, "Community.aspx", position);
		} else {
			itemHolder.arrowImage.setImageResource(R.drawable.bookmark_filled_blue);
			adapter.items.get(position).setBookMarked(true);
			AppDatabase.getInstance().saveBookmarkMarked(adapter.items.get(position).getCid(), 1);
			try {
				JSONObject appDataObject = new JSONObject();
				appDataObject.put("type", "setBookmark");
				JSONObject dataObject = new JSONObject();
				dataObject.put("channel_id", ListActivity.getDeviceId(adapter.activity));
				dataObject.put("uid", ListActivity.getUserId(adapter.activity));
				dataObject.put("cid", adapter.items.get(position).getCid());
				dataObject.put("bookmark_status", "1");
				appDataObject.put("data", dataObject);
				jsonData = appDataObject.toString();
				Log.d("request json", "==" + jsonData);
			} catch (Exception e) {
			}
			AppUtils.runContentRequestTask(adapter.items.get(position), adapter.activity, jsonData, "Community.aspx", position);
		}
	}
}
