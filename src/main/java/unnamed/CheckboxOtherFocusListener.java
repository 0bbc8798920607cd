/*
 * When the "other" text field gains focus, scrolls the form list so the row at position starts
 * above the list top by the container's height minus AppUtils.scaleForDensity(activity, 50).
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.quaralin.activities.FormBuilderPagesActivity;

final class CheckboxOtherFocusListener
implements View.OnFocusChangeListener {
    final FormBuilderPageAdapter adapter;
    private final int position;
    private final LinearLayout main_container;

    CheckboxOtherFocusListener(FormBuilderPageAdapter adapter, int position, LinearLayout mainContainer) {
        this.adapter = adapter;
        this.position = position;
        this.main_container = mainContainer;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // For example, a container 300 tall and a scaled value of 100 give an offset of -200,
            // which puts the row's top 200 above the list's top.
            FormBuilderPagesActivity.getListView(this.adapter.activity).setSelectionFromTop(this.position, -(this.main_container.getHeight() - AppUtils.scaleForDensity(this.adapter.activity, 50)));
        }
    }
}
