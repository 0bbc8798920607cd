/*
 * Click handler that forwards each tap to the static VideoScreenActivity.toggleBars; the clicked
 * view is ignored, so it fits any view.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Toggle the top bar on tap
public final class ShowControlsClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onClick(final View arg0) {
		VideoScreenActivity.toggleBars(activity);
	}

	public ShowControlsClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
