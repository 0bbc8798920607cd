/*
 * Handles a tap on a child row's label by flipping its checkbox and adding or removing the user
 * from the activity's edited users.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.UserListVO;

final class ChildRowClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	private final SelectableItem item;
	
	private final CheckBox checkBox;

	ChildRowClickListener(RecommendListAdapter adapter, SelectableItem user,
			CheckBox checkBox) {
		this.adapter = adapter;
		item = user;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(android.view.View v) {
		// Setting the checkbox also fires the ChildCheckChangeListener attached to it, which sets
		// the item's flag and toggles its fuid. The list update here is therefore guarded by
		// contains, so the user is not added twice.
		if(!item.isChecked()) {
			checkBox.setChecked(true);
			if(item instanceof UserListVO && !RecommendActivity.getEditedUsers(adapter.activity).contains(item)) 
				RecommendActivity.getEditedUsers(adapter.activity).add((UserListVO) item);
		} else {
			checkBox.setChecked(false);
			if(RecommendActivity.getEditedUsers(adapter.activity).contains(item)) 
				RecommendActivity.getEditedUsers(adapter.activity).remove((UserListVO) item);
		}
	}
}
