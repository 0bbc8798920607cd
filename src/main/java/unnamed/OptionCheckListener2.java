package unnamed;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

/**
 * Per-row check listener. limit holds the row position given by getView.
 */
final class OptionCheckListener2 implements CompoundButton.OnCheckedChangeListener {
	private final  int limit;

	final OptionListAdapter adapter;
	OptionCheckListener2(OptionListAdapter adapter, int limit) {
		this.adapter = adapter;
	this.limit = limit;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored. The redraw rebuilds every row from pendingCount; the row already
		// at pendingCount, checked again as it is rebuilt, redraws nothing.
		if (isChecked) {
			boolean moved = adapter.picker.pendingCount != limit;
			adapter.picker.pendingCount = limit;
			VideoQualityPicker.currentUrl = adapter.items.get(adapter.picker.pendingCount).code;
			if (moved) {
				((BaseAdapter) adapter.picker.qualityList.getAdapter()).notifyDataSetChanged();
			}
		}
	}

}
