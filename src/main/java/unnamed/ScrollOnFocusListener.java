/*
 * When a form control gains focus, scrolls the list so that row's top sits 60 density-scaled units
 * below the list's top edge; losing focus does nothing.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.FormBuilderPagesActivity;

final class ScrollOnFocusListener implements View.OnFocusChangeListener {

    final FormBuilderPageAdapter outer;

    ScrollOnFocusListener(FormBuilderPageAdapter formBuilderAdapter, int _position) {
        outer = formBuilderAdapter;
        position = _position;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            FormBuilderPagesActivity.getListView(outer.activity).setSelectionFromTop(position, AppUtils.scaleForDensity(outer.activity, 60));
        }
    }

    private final int position;
}
