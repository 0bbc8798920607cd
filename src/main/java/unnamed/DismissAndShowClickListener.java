/*
 * Click handler that calls the screen's updateDownloadStatus(true) and then dismisses the screen's
 * download dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class DismissAndShowClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;

    public DismissAndShowClickListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        screen.updateDownloadStatus(true);
        VideoPlayerScreen.getDownloadDialog(screen).dismiss();
    }
}
