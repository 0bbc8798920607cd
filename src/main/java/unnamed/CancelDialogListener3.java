/*
 * Click listener that only dismisses the activity's confirmation dialog and leaves the form and
 * any running task as they are.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

public final class CancelDialogListener3 implements View.OnClickListener {
    public CancelDialogListener3(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        FormBuilderPagesActivity.getConfirmDialog(activity).dismiss();
    }

    final FormBuilderPagesActivity activity;
}
