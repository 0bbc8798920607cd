/*
 * Timer callback that auto-hides the video dialog's top bar; the timer thread cannot touch views,
 * so the work is posted with runOnUiThread.
 */
package unnamed;

import com.quaralin.activities.VideoPlayerDialog;

import java.util.TimerTask;

public final class ControlsTimerTask extends TimerTask {
    final VideoPlayerDialog dialog;

    public ControlsTimerTask(VideoPlayerDialog parent) {
        this.dialog = parent;
    }

    @Override
    public void run() {
        dialog.runOnUiThread(new ControlsUpdateRunnable(this));
    }
}
