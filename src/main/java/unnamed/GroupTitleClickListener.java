/*
 * Toggles expansion of the header at groupPosition when its title label is tapped, just as a tap
 * on the rest of the header row does.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.RecommendActivity;

final class GroupTitleClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	private final int groupPosition;

	GroupTitleClickListener(RecommendListAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public final void onClick(View v) {
		if(RecommendActivity.getListView(adapter.activity).isGroupExpanded(groupPosition))
  		 		RecommendActivity.getListView(adapter.activity).collapseGroup(groupPosition);
  	   		else
  	   			RecommendActivity.getListView(adapter.activity).expandGroup(groupPosition);
	}
}
