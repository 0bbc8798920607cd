/*
 * Click handler for a time field that asks the adapter's activity to open a picker for the given
 * text view, calendar and position, using code 105 where the date field uses 104.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class TimeFieldClickListener implements View.OnClickListener {
    TimeFieldClickListener(FormBuilderPageAdapter formBuilderAdapter, TextView _view, Calendar _cal, int _position) {
        outer = formBuilderAdapter;
        view = _view;
        cal = _cal;
        position = _position;
    }

    @Override
    public final void onClick(View v) {
        outer.activity.showPickerDialog(view, cal, position, 105);
    }

    private final Calendar cal;
    private final int position;
    final FormBuilderPageAdapter outer;
    private final TextView view;
}
