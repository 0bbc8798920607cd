/*
 * Runnable that moves the activity's audio seek bar back to position zero; being a Runnable, it
 * can be posted to the UI thread.
 */
package unnamed;

import com.quaralin.activities.VideoScreenActivity;

// Reset seek bar progress to zero
public final class ProgressResetRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		VideoScreenActivity.getAudioSeekBar(activity).setProgress(0);
	}

	public ProgressResetRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
