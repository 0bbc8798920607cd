/*
 * Opens UserListActivity for the screen's current content item, passing its cid as the "ContentId"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.NotificationScreen;
import com.quaralin.activities.UserListActivity;

public final class OpenUserListClickListener implements View.OnClickListener {

    final NotificationScreen screen;

    public OpenUserListClickListener(final NotificationScreen screen) {

        super();
        this.screen = screen;
    }
    
    @Override
    public final void onClick(final View v) {

        final Intent displayUserListView = new Intent(this.screen, UserListActivity.class);
        // The cid is read at click time, so it follows later replacements of dataItem, such as the
        // one ContentLoadTask makes.
        displayUserListView.putExtra("ContentId", this.screen.dataItem.getCid());
        this.screen.startActivity(displayUserListView);
    }
}
