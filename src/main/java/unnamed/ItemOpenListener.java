/*
 * Sets the upgrade-dialog flag in AppState and records the row's cid, item and full list there. It
 * then saves the position to the cidInfoPref preferences and opens the content. The steps match
 * ItemOpenAltListener, with no search or dropdown handling.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

import com.quaralin.vo.DataVO;

/**
 * On click listener that stores the clicked item as the current one and opens its content.
 */

final class ItemOpenListener implements View.OnClickListener {
	private final int position;
	private final DataVO item;
	final ContentListAdapter adapter;

	ItemOpenListener(ContentListAdapter contentListAdapter, int position, DataVO item) {
		this.adapter = contentListAdapter;
		this.position = position;
		this.item = item;
	}

	public final void onClick(View v) {
		AppState.getInstance().isUpgradeDialogShown = true;
		String cid = adapter.items.get(position).getCid();
		AppState.getInstance().currentCid = cid;
		AppState.getInstance().currentDataVO = adapter.items.get(position);
		AppState.getInstance().dataVOList = adapter.items;
		// The position is saved before openContent runs, in the same order as the other open
		// listeners.
		SharedPreferences settings = adapter.activity.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
		AppUtils.saveContentPosition(adapter.activity, settings, item.getCid(), "", position, adapter.items);
		AppUtils.openContent(item, position, adapter.activity, true);
	}
}
