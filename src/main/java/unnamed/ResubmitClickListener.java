/*
 * Retries form submission. It shows the submitting overlay, cancels any earlier submit task,
 * starts a fresh one and dismisses the confirmation dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class ResubmitClickListener implements View.OnClickListener {
    public ResubmitClickListener(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        FormBuilderPagesActivity.getOverlaySubmitting(activity).setVisibility(View.VISIBLE);
        // The confirm-dialog submit path sets this flag to false, while this retry sets it to
        // true.
        FormBuilderPagesActivity.setDialogShowing(activity, true);
        if (FormBuilderPagesActivity.getFormSubmitTask(activity) != null) {
            FormBuilderPagesActivity.getFormSubmitTask(activity).cancel(true);
        }
        FormBuilderPagesActivity.setFormSubmitTask(activity, new FormSubmitTask(activity, activity));
        FormBuilderPagesActivity.getFormSubmitTask(activity).execute(new Void[0]);
        FormBuilderPagesActivity.getConfirmDialog(activity).dismiss();
    }

    final FormBuilderPagesActivity activity;
}
