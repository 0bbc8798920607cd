/*
 * Makes the keyboard's search action behave like tapping the search icon, by passing that icon to
 * the activity's onClick.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quaralin.activities.UserListActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final UserListActivity activity;

    public SearchEditorActionListener(UserListActivity parent) {
        this.activity = parent;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onClick(UserListActivity.getSearchNowIcon(activity));
        }
        // Returning false leaves the event unhandled, so the editor's default action handling
        // still runs.
        return false;
    }
}
