/*
 * Opens the group popup for creating a new group. It clears every user's selection, gives the
 * popup an empty GroupsVO, blanks the name field, labels the action button and refreshes the
 * popup's list before showing it.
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
import com.quaralin.vo.UserListVO;

import java.util.ArrayList;

final class CreateGroupClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;

	CreateGroupClickListener(RecommendListAdapter recommendListAdapter) {
		adapter = recommendListAdapter;
	}

	@Override
	public final void onClick(View v) {
		// An empty list makes updateSelection leave every user unchecked, because no fuid can
		// match.
		adapter.updateSelection(new ArrayList<UserListVO>());
		RecommendActivity.getGroupPopup(adapter.activity).group=new GroupsVO();
		((EditText) RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.groupname)).setText("");
		((Button) RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.type)).setText(adapter.context.getResources().getString(R.string.create_group));
		((BaseAdapter)((ListView)RecommendActivity.getGroupPopup(adapter.activity).rootLayout.findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
		// The popup is shown only after its fields and list have been reset, so it never displays
		// the previous group's members.
		RecommendActivity.getGroupPopup(adapter.activity).rootLayout.setVisibility(View.VISIBLE);
	}
}
