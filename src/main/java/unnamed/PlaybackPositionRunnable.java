/*
 * Runs on the UI thread for PlaybackPollingRunnable. Once playback has moved past the stored video
 * position, it hides the buffering text, shows the download-for-better-quality message, and sets
 * the playback flag that ends the poller's loop.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

final class PlaybackPositionRunnable implements Runnable {
    final PlaybackPollingRunnable poller;

    PlaybackPositionRunnable(PlaybackPollingRunnable poller) {
        this.poller = poller;
    }

    public final void run() {
        // True when the view is playing and its position is above the stored position, or when its
        // position is more than 2 below it. For example, stored 5000 and current 4997 passes,
        // while current 4998 while paused does not.
        if ((VideoPlayerScreen.getVideoView(poller.screen).isPlaying() && VideoPlayerScreen.getVideoView(poller.screen).getCurrentPosition() > VideoPlayerScreen.getVideoPosition(poller.screen))
                || VideoPlayerScreen.getVideoView(poller.screen).getCurrentPosition() < VideoPlayerScreen.getVideoPosition(poller.screen) - 2) {
            //Hide the buffering text and suggest downloading the video.
            VideoPlayerScreen.getBufferingText(poller.screen).setVisibility(View.GONE);
            VideoPlayerScreen.showAudioMessageStatic(poller.screen, poller.screen.getResources().getString(R.string.download_video_for_better_quality));
            VideoPlayerScreen.setPlaybackFlag(poller.screen, true);
        }
    }
}
