/*
 * Applies a header's select-all checkbox to the children of that group. Position 1 works on the
 * adapter's users list and any other position works on its groups list. The activity flag for each
 * group records whether select-all is on.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.activities.RecommendActivity;

final class GroupSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final RecommendListAdapter adapter;
	private final int groupPosition;

	GroupSelectAllListener(RecommendListAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onCheckedChanged(android.widget.CompoundButton buttonView,
			boolean isChecked) {
		int i = 0;
		// Here the users flag is read through isLoadingMore and the groups flag through
		// isGroupsFiltered.
		if (groupPosition == 1) {
			// Items change only when the new state differs from the stored flag. A repeated event
			// with the same state does nothing.
			if (isChecked && !RecommendActivity.isLoadingMore(adapter.activity)) {
				RecommendActivity.setLoadingMore(adapter.activity, true);
				// The loop only reaches items that are already in users. That list is rebuilt by
				// getChildrenCount, so it must have been filled first.
				for (i = 0; i < adapter.users.size(); i++) {
					adapter.users.get(i).setChecked(true);
					adapter.notifyDataSetChanged();
				}
			} else if (!isChecked && RecommendActivity.isLoadingMore(adapter.activity)) {
				RecommendActivity.setLoadingMore(adapter.activity, false);
				for (i = 0; i < adapter.users.size(); i++) {
					adapter.users.get(i).setChecked(false);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			if (isChecked && !RecommendActivity.isGroupsFiltered(adapter.activity)) {
				RecommendActivity.setGroupsFiltered(adapter.activity, true);
				for (i = 0; i < adapter.groups.size(); i++) {
					adapter.groups.get(i).setChecked(true);
					adapter.notifyDataSetChanged();
				}
			} else if (!isChecked && RecommendActivity.isGroupsFiltered(adapter.activity)) {
				RecommendActivity.setGroupsFiltered(adapter.activity, false);
				for (i = 0; i < adapter.groups.size(); i++) {
					adapter.groups.get(i).setChecked(false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
