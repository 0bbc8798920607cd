/*
 * Opens the user details screen when the menu header bar is tapped, marking the launch with
 * openByUser set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.UserDetailsActivity;

final class OpenUserDetailsListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;

	OpenUserDetailsListener(MenuFragment menufragment) {
		fragment = menufragment;
	}

	@Override
	public final void onClick(View view) {
		// A plain intent, without the NEW_TASK and SINGLE_TOP flags that MenuFragment.openActivity
		// adds.
		Intent intent = new Intent(fragment.getActivity(), UserDetailsActivity.class);
		intent.putExtra("openByUser", true);
		fragment.startActivity(intent);
	}

}
