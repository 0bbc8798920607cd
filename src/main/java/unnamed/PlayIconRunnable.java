/*
 * Runnable that sets the activity's audio play image to the inside_play drawable; being a
 * Runnable, it can be posted to run on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Set the play icon
public final class PlayIconRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		VideoScreenActivity.getNewPlayAudioImage(activity).setImageResource(R.drawable.inside_play);
	}

	public PlayIconRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
