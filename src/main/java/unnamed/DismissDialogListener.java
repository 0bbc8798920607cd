package unnamed;

import android.view.View;

import com.quaralin.activities.QuizPagesActivity;

/**
 * Only closes the confirm dialog. Nothing is submitted and the quiz stays open.
 */
public final class DismissDialogListener implements View.OnClickListener {

    final QuizPagesActivity activity;

    public DismissDialogListener(final QuizPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        QuizPagesActivity.getConfirmDialog(activity).dismiss();
    }
}
