/*
 * Writes the hour and minute chosen in a time picker into the activity's pending calendar, shows
 * the result in the pending text view, then clears the pending values.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.quaralin.activities.FormBuilderPagesActivity;

import java.util.Calendar;

public final class TimePickListener implements TimePickerDialog.OnTimeSetListener {
    public TimePickListener(FormBuilderPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay_val, int minute_val) {
        // Any exception, such as a null pending calendar or view, is swallowed, so the callback
        // cannot crash the activity.
        try {
            FormBuilderPagesActivity.getPickedCalendar(activity).set(Calendar.HOUR_OF_DAY, hourOfDay_val);
            FormBuilderPagesActivity.getPickedCalendar(activity).set(Calendar.MINUTE, minute_val);
            FormBuilderPagesActivity.setTimeText(activity, FormBuilderPagesActivity.getPickedTextView(activity), FormBuilderPagesActivity.getPickedCalendar(activity));
            FormBuilderPagesActivity.clearPickedValues(activity);
        } catch (Exception exception) {
        }
    }

    final FormBuilderPagesActivity activity;
}
