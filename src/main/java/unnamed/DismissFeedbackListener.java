/*
 * Closes the feedback options dialog from its cancel section, which
 * MenuFragment.showFeedbackDialog wires up; no mail is composed.
 */
package unnamed;

import android.view.View;

final class DismissFeedbackListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;
	private final ContactOptionsDialog feedbackDialog;

	DismissFeedbackListener(MenuFragment menufragment,
			ContactOptionsDialog contactoptionsdialog) {
		fragment = menufragment;
		feedbackDialog = contactoptionsdialog;
	}

	@Override
	public final void onClick(View view) {
		feedbackDialog.dismiss();
	}

}
