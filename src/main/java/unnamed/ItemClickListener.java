/*
 * Handles a tap on a content row. It closes an open search and records the row's item and the
 * whole list in AppState. If the category or filter list is visible, it dismisses it; when neither
 * is, it saves the position and opens the content. In inbox mode the row is also marked read, and
 * that is saved to the adapter's read preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

final class ItemClickListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final int position;
	private final DataVO item;

	ItemClickListener(ContentListAdapter contentListAdapter, int position, DataVO item) {
		this.adapter = contentListAdapter;
		this.position = position;
		this.item = item;
	}

	public final void onClick(View v) {
		// Search is hidden whichever branch follows.
		if (ListActivity.getSearchLayout(adapter.activity).getVisibility() == View.VISIBLE) {
			ListActivity.hideSearchStatic(adapter.activity);
		}
		String cid = adapter.items.get(position).getCid();
		AppState.getInstance().currentCid = cid;
		AppState.getInstance().currentDataVO = adapter.items.get(position);
		AppState.getInstance().dataVOList = adapter.items;
		// A tap while a dropdown list is open only closes it, so the same tap does not open the
		// content.
		if (ListActivity.getFilterListView(adapter.activity).getVisibility() == View.VISIBLE || ListActivity.getCategoriesList(adapter.activity)
				.getVisibility() == View.VISIBLE) {
			if (ListActivity.getCategoriesList(adapter.activity).getVisibility() == View.VISIBLE) {
				ListActivity.getCategoriesList(adapter.activity).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_bottom_to_top));
				ListActivity.getCategoriesList(adapter.activity).setVisibility(View.GONE);
			}
			if (ListActivity.getFilterListView(adapter.activity).getVisibility() == View.VISIBLE) {
				ListActivity.getFilterListView(adapter.activity).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_bottom_to_top));
				ListActivity.getFilterListView(adapter.activity).setVisibility(View.GONE);
			}
		} else {
			// The cidInfoPref store receives the cid, position and list before the content opens.
			SharedPreferences settings = adapter.activity.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			AppUtils.saveContentPosition(adapter.activity, settings, item.getCid(), "", position, adapter.items);
			AppUtils.openContent(item, position, adapter.activity, true);
		}

		try {
			// Read marking also happens when the tap only closed a dropdown.
			if (AppState.getInstance().isNotificationShown) {
				adapter.items.get(position).setRead(true);
				adapter.notifyDataSetChanged();
				AppUtils.putBooleanIfNeeded(adapter.readPrefs, adapter.items.get(position).getCid(), true);
			}
		} catch (Exception e) {
			// A failure here is logged and does not undo the open or close done above.
			AppUtils.logError(9078, "Error in set isReadinbox setOnClickListener ListActivity:" + e.toString(), AppState.getInstance().getDeviceId(adapter.activity), adapter.activity, e);
		}
	}
}
