/*
 * Click listener whose only effect is dismissing the activity's confirmation dialog; pressing it
 * changes no form state and starts no task.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class ConfirmDialogCloseListener implements View.OnClickListener {
    public ConfirmDialogCloseListener(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        FormBuilderPagesActivity.getConfirmDialog(activity).dismiss();
    }

    final FormBuilderPagesActivity activity;
}
