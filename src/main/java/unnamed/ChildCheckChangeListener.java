/*
 * Keeps a child row's checked flag, the activity's selected ids and its edited-user list in step
 * when the row's checkbox changes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.UserListVO;

final class ChildCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final RecommendListAdapter adapter;

	private final SelectableItem item;
	
	ChildCheckChangeListener(RecommendListAdapter adapter, SelectableItem child) {
		this.adapter = adapter;
		item = child;
	}

	@Override
	public final void onCheckedChanged(android.widget.CompoundButton buttonView,
			boolean isChecked) {
		
		// The fuid is toggled on every change, checked or unchecked, so its presence in the
		// selected ids flips once per event rather than following isChecked.
		if(item instanceof UserListVO)
      {
			adapter.toggleFuid(((UserListVO) item).getFuid());
      }
		if(isChecked){
			item.setChecked(true);
			// The contains test keeps a user from being added twice when the same row is ticked
			// again.
			if(item instanceof UserListVO && !RecommendActivity.getEditedUsers(adapter.activity).contains(item)) 
				RecommendActivity.getEditedUsers(adapter.activity).add((UserListVO) item);
		} else {
			item.setChecked(false);
			if(RecommendActivity.getEditedUsers(adapter.activity).contains(item)) 
				RecommendActivity.getEditedUsers(adapter.activity).remove((UserListVO) item);
		}
	}
}
