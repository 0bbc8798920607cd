/*
 * Takes the date chosen in a picker dialog and writes year, month and day into the activity's
 * pending calendar. It then shows that date in the pending text view and clears the pending
 * values.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.quaralin.activities.FormBuilderPagesActivity;

import java.util.Calendar;

public final class DatePickListener implements DatePickerDialog.OnDateSetListener {
    public DatePickListener(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year_val, int monthOfYear_val, int dayOfMonth_val) {
        // Any exception, such as a null pending calendar or view, is swallowed, so the callback
        // cannot crash the activity.
        try {
            FormBuilderPagesActivity.getPickedCalendar(activity).set(Calendar.YEAR, year_val);
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            FormBuilderPagesActivity.getPickedCalendar(activity).set(Calendar.MONTH, monthOfYear_val);
            FormBuilderPagesActivity.getPickedCalendar(activity).set(Calendar.DAY_OF_MONTH, dayOfMonth_val);
            FormBuilderPagesActivity.setDateText(activity, FormBuilderPagesActivity.getPickedTextView(activity), FormBuilderPagesActivity.getPickedCalendar(activity));
            FormBuilderPagesActivity.clearPickedValues(activity);
        } catch (Exception ex) {
        }
    }

    final FormBuilderPagesActivity activity;
}
