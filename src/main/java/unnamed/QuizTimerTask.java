package unnamed;

import com.quaralin.activities.QuizPagesActivity;

import java.util.TimerTask;

/**
 * Adds one to the elapsed time on each tick. It runs on the timer's thread, not the UI thread.
 */
public final class QuizTimerTask extends TimerTask {

    final QuizPagesActivity activity;

    public QuizTimerTask(final QuizPagesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        QuizPagesActivity.setElapsedTime(activity, (QuizPagesActivity.getElapsedTime(activity)) + 1L);
    }
}
