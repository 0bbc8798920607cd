/*
 * Routes a tap on a menu row by comparing its title, case-insensitively, with localized resource
 * strings; the first match wins and an unmatched title does nothing. Home sends a broadcast,
 * bookmarks and downloads open list screens through MenuFragment.openActivity, about opens its
 * screen the same way, logout and feedback show dialogs, and settings and support open a web view
 * screen for a result.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.AboutUsActivity_New;
import com.quaralin.activities.ActionButtonWebview;
import com.quaralin.activities.DownloadManager;
import com.quaralin.activities.ListActivity;

final class MenuItemClickListener implements android.view.View.OnClickListener {
	final MenuAdapter adapter;
	private final String itemTitle;

	MenuItemClickListener(MenuAdapter menuadapter, String s) {
		adapter = menuadapter;
		itemTitle = s;
	}
	@Override
	public final void onClick(View view) {
		if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.home))) {
			// Home starts no activity; it only sends the local "action_toggle" broadcast.
			AppUtils.sendLocalBroadcast("action_toggle", adapter.fragment.getActivity(),
					null);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.bookmarked_text))) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "bookmarked");
			// Bookmarked also sets currentListName to "bookmarked" and clears the pending-notification
			// flag before opening ListActivity.
			AppState.getInstance().currentListName = "bookmarked";
			AppState.getInstance().isNotificationPending = false;
			MenuFragment.openActivity(adapter.fragment, ListActivity.class, bundle);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.my_downloads))) {
			// Downloads opens DownloadManager with type "download" through the same NEW_TASK and
			// SINGLE_TOP helper.
			Bundle bundle1 = new Bundle();
			bundle1.putString("type", "download");
			MenuFragment.openActivity(adapter.fragment, DownloadManager.class, bundle1);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.settings))) {
			// Settings and support both open ActionButtonWebview with the same url extra and
			// differ only in the title extra; both use request code 0, so a result cannot be told
			// apart by code.
			Intent intent2 = new Intent(adapter.fragment.getActivity(),
					ActionButtonWebview.class);
			intent2.putExtra("url",
					"http://www.support-portal.example/newticket");
			intent2.putExtra("title", adapter.fragment.getResources().getString(
					R.string.settings));
			adapter.fragment.startActivityForResult(intent2, 0);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.about))) {
			// About passes no bundle, so openActivity adds no "bundle" extra.
			MenuFragment.openActivity(adapter.fragment, AboutUsActivity_New.class, null);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.logout))) {
			MenuFragment.showLogoutDialog(adapter.fragment);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.feedback))) {
			MenuFragment.showFeedbackDialog(adapter.fragment);
		} else if (itemTitle.equalsIgnoreCase(adapter.fragment.getResources().getString(
				R.string.support))) {
			Intent intent3 = new Intent(adapter.fragment.getActivity(),
					ActionButtonWebview.class);
			intent3.putExtra("url",
					"http://www.support-portal.example/newticket");
			intent3.putExtra("title", adapter.fragment.getResources().getString(
					R.string.support));
			adapter.fragment.startActivityForResult(intent3, 0);
		}
	}

}
