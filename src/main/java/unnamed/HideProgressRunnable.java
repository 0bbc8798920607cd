/*
 * Hides the activity's submitting overlay; the receiver posts this to the activity handler when a
 * pending submission fails.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

final class HideProgressRunnable implements Runnable {
	final DownloadEventReceiver receiver;
	HideProgressRunnable(DownloadEventReceiver downloadEventReceiver)
	{
		this.receiver = downloadEventReceiver;
	}
	@Override
	public final void run() {
		VideoScreenActivity.getSubmittingOverlay(receiver.activity).setVisibility(View.GONE);
	}
}
