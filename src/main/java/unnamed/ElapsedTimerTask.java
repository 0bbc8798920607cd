/*
 * Timer task that adds one to the activity's elapsed counter on each run; how fast the counter
 * grows depends on the period the timer is scheduled with.
 */
package unnamed;

import com.quaralin.activities.FormBuilderPagesActivity;

import java.util.TimerTask;

public final class ElapsedTimerTask extends java.util.TimerTask {
    public ElapsedTimerTask(FormBuilderPagesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FormBuilderPagesActivity.setElapsedMillis(activity, 1L + FormBuilderPagesActivity.getElapsedMillis(activity));
    }

    final FormBuilderPagesActivity activity;
}
