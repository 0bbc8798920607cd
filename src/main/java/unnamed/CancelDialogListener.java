package unnamed;

import android.view.View;

import com.quaralin.activities.QuizPagesActivity;

/**
 * Only closes the confirm dialog, the same as DismissDialogListener.
 */
public final class CancelDialogListener implements View.OnClickListener {

    final QuizPagesActivity activity;

    public CancelDialogListener(final QuizPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        QuizPagesActivity.getConfirmDialog(activity).dismiss();
    }

}
