/*
 * Closes the logout confirmation dialog without logging out; MenuFragment.showLogoutDialog
 * attaches it to the dialog's secondary button.
 */
package unnamed;

import android.view.View;

final class CancelLogoutListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;
	private final ConfirmDialog logoutDialog;

	CancelLogoutListener(MenuFragment menufragment, ConfirmDialog confirmdialog) {
		fragment = menufragment;
		logoutDialog = confirmdialog;
	}

	@Override
	public final void onClick(View view) {
		logoutDialog.dismiss();
	}

}
