/*
 * Counts timer ticks in the activity's dotIndex, then posts GridBlinkRunnable to the UI thread
 * once and cancels itself.
 */
package unnamed;

import com.quaralin.activities.GridActivity;

import java.util.TimerTask;

public final class GridBlinkTimerTask
extends TimerTask {
    final GridActivity activity;

    public GridBlinkTimerTask(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final void run() {
        // The post-increment compares the old value; starting from 0, the third run sees 2 and
        // fires.
        if (this.activity.dotIndex++ == 2) {
            this.activity.runOnUiThread((Runnable)new GridBlinkRunnable(this));
            this.cancel();
        }
    }
}
