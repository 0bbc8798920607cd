/*
 * Toggles expansion of the header at groupPosition in the activity's list when the whole header
 * row is tapped.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.RecommendActivity;

final class GroupRowClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	private final int groupPosition;

	GroupRowClickListener(RecommendListAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onClick(View v) {
		// The list view's current state decides the action, so each tap does the opposite of the
		// previous one.
		if(RecommendActivity.getListView(adapter.activity).isGroupExpanded(groupPosition))
  		 		RecommendActivity.getListView(adapter.activity).collapseGroup(groupPosition);
  	   		else
  	   			RecommendActivity.getListView(adapter.activity).expandGroup(groupPosition);
	}
}
