/*
 * Confirm-dialog button handler whose action code is fixed at construction. 101 closes the screen,
 * 102 starts form submission and 103 clears the form; other codes do nothing. The dialog is
 * dismissed in every case.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class DialogOptionClickListener implements View.OnClickListener {
    public DialogOptionClickListener(FormBuilderPagesActivity activity, int X) {
        this.activity = activity;
        ACTION = X;
    }

    @Override
    public final void onClick(View arg0) {
        if (ACTION == 101) {
            FormBuilderPagesActivity.closeScreen(activity);
        } else {
            if (ACTION == 102) {
                // Shows the submitting overlay and cancels any earlier submit task with
                // interruption. A new task is always created, because a task instance can be
                // executed only once.
                FormBuilderPagesActivity.getOverlaySubmitting(activity).setVisibility(View.VISIBLE);
                FormBuilderPagesActivity.setDialogShowing(activity, false);
                if (FormBuilderPagesActivity.getFormSubmitTask(activity) != null) {
                    FormBuilderPagesActivity.getFormSubmitTask(activity).cancel(true);
                }
                FormBuilderPagesActivity.setFormSubmitTask(activity, new FormSubmitTask(activity, activity));
                FormBuilderPagesActivity.getFormSubmitTask(activity).execute(new Void[0]);
            } else {
                if (ACTION == 103) {
                    FormBuilderPagesActivity.clearForm(activity);
                }
            }
        }
        FormBuilderPagesActivity.getConfirmDialog(activity).dismiss();
    }

    private final int ACTION;
    final FormBuilderPagesActivity activity;
}
