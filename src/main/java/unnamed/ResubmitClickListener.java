package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class ResubmitClickListener implements View.OnClickListener {
    public ResubmitClickListener(FormBuilderPagesActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View arg0) {
        FormBuilderPagesActivity.getProgressView(activity).setVisibility(0);
        // Same steps as a first submit, but with the flag set to true.
        FormBuilderPagesActivity.setSubmitFlag(activity, true);
        // Cancels any task still running. A new task is built because an AsyncTask can execute
        // only once.
        if (FormBuilderPagesActivity.getSubmitTask(activity) != null) {
            FormBuilderPagesActivity.getSubmitTask(activity).cancel(true);
        }
        FormBuilderPagesActivity.setSubmitTask(activity, new FormSubmitTask(activity, activity));
        FormBuilderPagesActivity.getSubmitTask(activity).execute(new Void[0]);
        FormBuilderPagesActivity.getConfirmDialog(activity).dismiss();
    }

    final FormBuilderPagesActivity activity;
}
