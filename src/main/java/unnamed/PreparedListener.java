/*
 * Prepared callback for the video view: it clears the screen's playback flag and starts the
 * screen's playbackRunnable on a new thread.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quaralin.activities.VideoPlayerScreen;

// MediaPlayer prepared callback - hide progress, start UI updates
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPrepareTask task;
	
	@Override
	public final void onPrepared(final MediaPlayer mp) {
		VideoPlayerScreen.setPlaybackFlag(task.screen, false);
		// A new thread is created on each prepared event, so every prepare starts another run of
		// playbackRunnable.
		final Thread thread = new Thread(task.screen.playbackRunnable);
		thread.start();
	}
	
	PreparedListener(final VideoPrepareTask task){
		this.task = task;
	}
}
