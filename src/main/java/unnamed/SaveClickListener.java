/*
 * Confirm handler for the download size dialog: it builds the save JSON for the current content
 * with the unit KB and passes it with the content URL to AppUtils.runParamTask under the name
 * saveToDb. It then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Confirm download size - save info to DB and dismiss dialog
public final class SaveClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;

	@Override
	public final void onClick(final View arg0) {
		final String SaveToDbServiceUrl = "ContentDownload.aspx";
		final String saveToDownload = AppUtils.buildSaveToDbJson(activity, VideoScreenActivity.getCid(activity), "KB");
		// The URL is read from a static field of VideoDetailsController at click time, so it is
		// whatever that field last held.
		final String currentUrl = VideoDetailsController.currentContentUrl;
		AppUtils.runParamTask(activity,"saveToDb", saveToDownload, SaveToDbServiceUrl, currentUrl);
		VideoScreenActivity.getDialog(activity).dismiss();
	}

	public SaveClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
