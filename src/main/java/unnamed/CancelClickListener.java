/*
 * Cancel handler for the activity's dialog: it turns playing back on through setPlayEnabled(true),
 * then dismisses the dialog fetched by the static getDialog accessor.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Dismiss download size dialog and re-enable play button
public final class CancelClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;

	@Override
	public final void onClick(final View arg0) {
		activity.setPlayEnabled(true);
		VideoScreenActivity.getDialog(activity).dismiss();
	}

	public CancelClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
