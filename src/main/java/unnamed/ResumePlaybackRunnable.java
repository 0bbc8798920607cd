/*
 * Runnable that starts the activity's seek bar updates only when the media service reports it is
 * playing; a paused or stopped service leaves the seek bar alone.
 */
package unnamed;

import com.quaralin.activities.VideoScreenActivity;

// Start seek bar updates if the service is playing
public final class ResumePlaybackRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		if(VideoScreenActivity.getMediaService(activity).isPlaying()) {
			VideoScreenActivity.startSeekBarUpdatesFor(activity);
		}
	}

	public ResumePlaybackRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
