/*
 * Runnable that sets the screen's download image to the downloads drawable; it touches a view, so
 * it must run on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

public final class ShowDownloadIconRunnable2 implements Runnable {
    final VideoPlayerScreen screen;

    public ShowDownloadIconRunnable2(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        VideoPlayerScreen.getDownloadImage(screen).setImageResource(R.drawable.downloads);
    }
}
