/*
 * Polling loop that sleeps, so it runs off the UI thread. It waits until the screen's video view
 * reports a nonzero position, then posts PlaybackPositionRunnable to the UI thread until the
 * screen's playback flag is true; that runnable is what sets the flag.
 */
package unnamed;

import com.quaralin.activities.VideoPlayerScreen;

public final class PlaybackPollingRunnable implements Runnable {
    final VideoPlayerScreen screen;

    public PlaybackPollingRunnable(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {

        try {
            boolean continueLoop = true;
            while (continueLoop) {
                // While the position is 0, each pass sleeps 250 ms. Once the position is nonzero,
                // each pass posts another check without sleeping, until the flag is set.
                if (VideoPlayerScreen.getVideoView(screen).getCurrentPosition() != 0) {
                    screen.runOnUiThread(new PlaybackPositionRunnable(this));
                    if (VideoPlayerScreen.getPlaybackFlag(screen)) {
                        continueLoop = false;
                    }
                } else {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            //If anything goes wrong here, just stop checking.
        }

    }
}
