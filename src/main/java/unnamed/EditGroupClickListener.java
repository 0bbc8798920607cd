/*
 * Opens the group popup to edit the group behind a row. The popup is given that group, users whose
 * fuid matches a member are checked, the name field is filled, and the action button is labelled
 * for editing before the refreshed popup is shown.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.GroupsVO;

final class EditGroupClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	private final SelectableItem group;

	EditGroupClickListener(RecommendListAdapter ac, SelectableItem child) {
		adapter=ac;
		group = child;
	}

	@Override
	public final void onClick(View v) {
		// The cast requires a GroupsVO. The edit icon is only visible on rows in group 0, which
		// hold groups.
		GroupsVO obj = (GroupsVO) group;
		
		RecommendActivity.getGroupPopup(adapter.activity).group=obj;
		// The comparison is case-insensitive, so a member with fuid "AB" checks the user with
		// "ab".
		adapter.updateSelection(obj.getUsersOfGroup());
		((EditText) RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.groupname)).setText(obj.getName());
		((Button) RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.type)).setText(adapter.context.getResources().getString(R.string.edit_group));
		((BaseAdapter)((ListView)RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
		RecommendActivity.getGroupPopup(adapter.activity).rootLayout.setVisibility(View.VISIBLE);
	}
}
