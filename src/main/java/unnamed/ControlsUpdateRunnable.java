/*
 * UI-thread step posted by ControlsTimerTask that hides the video dialog's top bar through the
 * task's dialog reference.
 */
package unnamed;

import com.quaralin.activities.VideoPlayerDialog;

final class ControlsUpdateRunnable implements Runnable {
    final ControlsTimerTask task;

    ControlsUpdateRunnable(ControlsTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        VideoPlayerDialog.hideTopBar(task.dialog);
    }
}
