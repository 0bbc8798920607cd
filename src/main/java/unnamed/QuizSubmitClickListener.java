package unnamed;

import android.view.View;

import com.quaralin.activities.QuizPagesActivity;

public final class QuizSubmitClickListener implements View.OnClickListener {

    public QuizSubmitClickListener(final QuizPagesActivity activity, final boolean submit) {
        this.activity = activity;
        this.submit = submit;
    }

    @Override
    public final void onClick(final View view) {
        // Submitting cancels any earlier task before starting a new SubmitTask. Without submit,
        // the categories are hidden or the activity finishes.
        if (submit) {
            QuizPagesActivity.getConfirmDialog(activity).dismiss();
            if (QuizPagesActivity.getActiveDialog(activity) != null) (QuizPagesActivity.getActiveDialog(activity)).cancel(true);

            QuizPagesActivity.setActiveDialog(activity, new SubmitTask(activity, activity));
            (QuizPagesActivity.getActiveDialog(activity)).execute(new Void[0]);
        } else QuizPagesActivity.hideCategoriesOrFinish(activity);
    }

    final QuizPagesActivity activity;
    private final boolean submit;
}
