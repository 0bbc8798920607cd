/*
 * When a form control gains focus, scrolls the list so the row's top sits above the list's top by
 * the radio group's height less 50 density-scaled units. This is the same placement used while
 * typing an answer; losing focus does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.quaralin.activities.FormBuilderPagesActivity;

final class RadioFocusListener implements View.OnFocusChangeListener {
    RadioFocusListener(FormBuilderPageAdapter formBuilderAdapter, int _position, RadioGroup _group) {
        outer = formBuilderAdapter;
        position = _position;
        group = _group;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            FormBuilderPagesActivity.getListView(outer.activity).setSelectionFromTop(position, -(group.getHeight() - AppUtils.scaleForDensity(outer.activity, 50)));
        }
    }

    private final RadioGroup group;
    private final int position;
    final FormBuilderPageAdapter outer;
}
