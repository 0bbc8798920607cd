/*
 * Submit button handler. A valid form opens a confirmation with code 102, which the dialog option
 * listener handles by starting submission. Otherwise a message that all fields are mandatory is
 * shown with code 11.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;

final class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(FormBuilderPageAdapter formBuilderAdapter) {
        outer = formBuilderAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (FormBuilderPagesActivity.isFormValid(outer.activity)) {
            FormBuilderPagesActivity.openConfirmDialog(outer.activity, outer.activity.getResources().getString(R.string.submit_form_confirmation), 102);
            return;
        }

        AppUtils.showMessage(outer.activity, outer.activity.getResources().getString(R.string.systemmessage), outer.activity.getResources().getString(R.string.all_fields_are_mandatory), 11, 0, false);
    }

    final FormBuilderPageAdapter outer;
}
