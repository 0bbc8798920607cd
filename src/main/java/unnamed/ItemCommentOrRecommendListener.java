/*
 * Splits a tap by item type. Ordinary items copy their recommended-by entries into the activity's
 * list and open the recommended dialog. Notification items launch the comments dialog with request
 * code 10. The launch path first refreshes the user id and the current item in AppState, and its
 * intent flags depend on the activity's reload state and the first-run flag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.RecommendedByVO;

/**
 * For a notification item, opens the comments dialog for the content.
 * Otherwise fills the recommended-by list of the activity and shows it.
 */

final class ItemCommentOrRecommendListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final DataVO item;
	private final int position;

	ItemCommentOrRecommendListener(ContentListAdapter contentListAdapter, DataVO item, int position) {
		this.adapter = contentListAdapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {
		if (!item.isNotification()) {
			// Cleared and refilled so the dialog shows only this item's recommenders; each entry
			// is cast to RecommendedByVO.
			adapter.activity.recommendedByList.clear();
			for (int i = 0; i < item.getRecommendedBYList().size(); i++) {
				adapter.activity.recommendedByList.add((RecommendedByVO) item.getRecommendedBYList().get(i));
			}
			adapter.items.get(position).getCid();
			adapter.activity.showRecommendedDialog();
			return;
		}
		final Intent intent = new Intent(adapter.activity, CommentsDialogThemeActivity.class);
		ListActivity.setUserId(adapter.activity, AppDatabase.getInstance().getUserIdByDevice(ListActivity.getAppToken(adapter.activity)));
		AppState.getInstance().currentCid = item.getCid();
		AppState.getInstance().currentDataVO = adapter.items.get(position);
		intent.putExtra("uid", ListActivity.getUserId(adapter.activity));
		intent.putExtra("cid", AppState.getInstance().currentCid);
		intent.putExtra("channel_id", ListActivity.getDeviceId(adapter.activity));
		intent.putExtra("likesCount", "" + item.getLikes());
		// The comment count extra is fixed at 1 and is not read from the item.
		intent.putExtra("commentsCount", "" + 1);
		intent.putExtra("listItemPosition", "" + position);
		// NEW_TASK is added only when no reload is pending, CLEAR_TOP only after the first run.
		if (!ListActivity.isReloadPending(adapter.activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (!AppState.getInstance().isFirstRun) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		try {
			// Code 10 sets this launch apart from the code 20 used by the other comment listeners;
			// if the call throws, a plain start is used and no result returns.
			adapter.activity.startActivityForResult(intent, 10);
		} catch (Exception e) {
			adapter.activity.startActivity(intent);
		}
	}
}
