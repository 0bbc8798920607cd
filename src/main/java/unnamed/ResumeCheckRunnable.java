/*
 * Runnable that restarts seek updates on the screen through startSeekUpdatesStatic, but only when
 * the screen's media player service reports it is playing.
 */
package unnamed;

import com.quaralin.activities.VideoPlayerScreen;

public final class ResumeCheckRunnable implements Runnable {
    final VideoPlayerScreen screen;

    public ResumeCheckRunnable(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (VideoPlayerScreen.getMediaPlayerService(screen).isPlaying()) {
            VideoPlayerScreen.startSeekUpdatesStatic(screen);
        }
    }
}
