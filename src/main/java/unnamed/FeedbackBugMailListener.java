/*
 * Opens a mail composer addressed to the support address from resources, with a bug-report subject
 * and device details in the body, then closes the feedback dialog. MenuFragment.showFeedbackDialog
 * attaches it to the dialog's report-bug section.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralin.R;

final class FeedbackBugMailListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;
	private final ContactOptionsDialog feedbackDialog;

	FeedbackBugMailListener(MenuFragment menufragment, ContactOptionsDialog contactoptionsdialog) {
		fragment = menufragment;
		feedbackDialog = contactoptionsdialog;
	}

	@Override
	public final void onClick(View view) {
		String ssupportMail = fragment.getResources().getString(R.string.Support_mail);
		Intent intent = new Intent("android.intent.action.SENDTO");
		// ACTION_SENDTO with a mailto: URI targets apps that handle the mailto scheme; the address
		// comes from R.string.Support_mail.
		intent.setData(Uri.parse((new StringBuilder("mailto:")).append(ssupportMail).toString()));
		// Body is the device-info resource text followed directly by "device version: <model>"
		// and, on a new line, "device type: <density name>".
		intent.putExtra("android.intent.extra.TEXT",
				(new StringBuilder(String.valueOf(fragment.getResources()
						.getString(R.string.email_extra_text_device_info))))
						.append("device version: ").append(AppUtils.getDeviceModel())
						.append("\ndevice type: ")
						.append(AppUtils.getDensityName(fragment.getActivity())).toString());
		intent.putExtra("android.intent.extra.SUBJECT", "Android app bug");
		// If no app handles the intent, the dialog is still dismissed.
		try {
			fragment.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		feedbackDialog.dismiss();
	}

}
