/*
 * Click handler that closes the activity's pending-submission dialog through the static
 * getPendingSubmissionDialog accessor, without submitting anything.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Dismiss pending responses dialog
public final class DismissClickListener2 implements View.OnClickListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onClick(final View arg0) {
		VideoScreenActivity.getPendingSubmissionDialog(activity).dismiss();
	}

	public DismissClickListener2(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
