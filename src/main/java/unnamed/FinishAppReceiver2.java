package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.QuizPagesActivity;

/**
 * Closes this quiz activity when the app-wide finish broadcast arrives. All other actions are
 * ignored.
 */
public final class FinishAppReceiver2 extends BroadcastReceiver {

    final QuizPagesActivity activity;

    private FinishAppReceiver2(final QuizPagesActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored. Only the activity is kept.
     */
    public FinishAppReceiver2(final QuizPagesActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            if (intent.getAction().equals("finish_all_activities_close_app")) activity.finish();
        } catch (final Exception exception) {
        }
    }
}
