/*
 * Reset button handler that asks for confirmation with code 103, the value the dialog option
 * listener treats as clearing the form.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;

final class ResetClickListener implements View.OnClickListener {
    ResetClickListener(FormBuilderPageAdapter formBuilderAdapter) {
        outer = formBuilderAdapter;
    }

    @Override
    public final void onClick(View arg0) {
        FormBuilderPagesActivity.openConfirmDialog(outer.activity, outer.activity.getResources().getString(R.string.reset_form_confirmation), 103);
    }

    final FormBuilderPageAdapter outer;
}
