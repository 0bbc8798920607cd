/*
 * Closes the logout confirmation dialog when its close area is tapped; showLogoutDialog attaches
 * it, and no logout request is sent.
 */
package unnamed;

import android.view.View;

final class ConfirmDialogDismissListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;
	private final ConfirmDialog logoutDialog;

	ConfirmDialogDismissListener(MenuFragment menufragment, ConfirmDialog confirmdialog) {
		fragment = menufragment;
		logoutDialog = confirmdialog;
	}

	@Override
	public final void onClick(View view) {
		logoutDialog.dismiss();
	}

}
