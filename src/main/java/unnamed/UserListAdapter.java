package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.quaralin.activities.ListActivity;
import com.quaralin.activities.UserListActivity;
import com.quaralin.vo.UserListRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of UserListActivity's multiple-choice list, one checkable user name each. The selection is
 * kept by user id, so it survives reset() and the pages that follow.
 */
public final class UserListAdapter extends ArrayAdapter<UserListRow> {

    public final List<UserListRow> rows;
    public final ArrayList<UserListRow> selectedUsers = new ArrayList<UserListRow>();
    /** The uids of selectedUsers, in the order they were chosen. */
    public final ArrayList<String> selectedItems = new ArrayList<String>();
    private final UserListActivity activity;
    /** Height of the top bar and search box that lie over the top of the list. */
    private final int listOffset;

    public UserListAdapter(UserListActivity activity, List<UserListRow> rows, int listOffset) {
        super(activity, 0, rows);
        this.activity = activity;
        this.rows = rows;
        this.listOffset = listOffset;
    }

    public final void toggleSelection(int position) {
        UserListRow user = rows.get(position);
        int index = selectedItems.indexOf(user.getUid());
        if (index >= 0) {
            selectedItems.remove(index);
            selectedUsers.remove(index);
        } else {
            selectedItems.add(user.getUid());
            selectedUsers.add(user);
        }
    }

    /** Drops the rows before a new listing; the selection stays. */
    public final void reset() {
        clear();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            row.setTypeface(ListActivity.fontLight);
        }
        row.setText(rows.get(position).getUserName());
        // The first row starts below the bars that cover the list's top.
        row.setPadding(row.getPaddingLeft(), position == 0 ? listOffset : 0, row.getPaddingRight(), 0);
        return row;
    }
}
