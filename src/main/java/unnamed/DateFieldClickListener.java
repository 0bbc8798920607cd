/*
 * Click handler for a date field that asks the adapter's activity to open a picker for the given
 * text view, calendar and control position.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class DateFieldClickListener implements View.OnClickListener {
    DateFieldClickListener(FormBuilderPageAdapter formBuilderAdapter, TextView _view, Calendar _cal, int _position) {
        outer = formBuilderAdapter;
        view = _view;
        cal = _cal;
        position = _position;
    }

    @Override
    public final void onClick(View v) {
        // Passes 104 where the time field listener passes 105, so the activity can tell the two
        // picker requests apart.
        outer.activity.showPickerDialog(view, cal, position, 104);
    }

    private final Calendar cal;
    private final int position;
    final FormBuilderPageAdapter outer;
    private final TextView view;
}
