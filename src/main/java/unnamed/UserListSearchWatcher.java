/*
 * Drives user search from the search box. Each text change toggles the clear button, stores the
 * trimmed text, restarts paging at "0" and replaces the running GetUserListTask with a new one.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quaralin.activities.UserListActivity;

//implementing textwatcher text listener
public final class UserListSearchWatcher implements TextWatcher {
    final UserListActivity activity;

    public UserListSearchWatcher(UserListActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear-search button is shown whenever the box holds any character, including
        // whitespace.
        if (s.length() > 0) {
            UserListActivity.getCloseSearchLayout(activity).setVisibility(View.VISIBLE);
        } else {
            UserListActivity.getCloseSearchLayout(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        UserListActivity.setSearchText(activity, UserListActivity.getSearchEditText(activity).getText().toString()
                .trim());
        // Resets to the first page, so GetUserListTask treats the coming result as page one.
        UserListActivity.setPageStart(activity, "0");

        if (!UserListActivity.getSearchText(activity).equalsIgnoreCase("")) {
            UserListActivity.getNoUserFoundStrip(activity).setVisibility(View.GONE);

            if (activity.userListTask != null) {
                // Cancelling the previous task stops an older, slower search from delivering its
                // rows, because a cancelled AsyncTask skips onPostExecute.
                activity.userListTask.cancel(true);
            }

            activity.userListTask = new GetUserListTask(activity);
            activity.userListTask.execute();
        } else {
            //user removed the search string completely
            //load the default user list data
            if (activity.userListTask != null) {
                activity.userListTask.cancel(true);
            }
            // Empty text clears the rows and both no-user indicators here, because
            // GetUserListTask's default-list branch appends without resetting.
            activity.userAdapter.reset();
            UserListActivity.getNoUsersFoundLabel(activity).setVisibility(View.GONE);
            UserListActivity.getNoUserFoundStrip(activity).setVisibility(View.GONE);
            activity.userListTask = new GetUserListTask(activity);
            activity.userListTask.execute();
        }
    }
}
