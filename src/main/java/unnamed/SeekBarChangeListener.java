/*
 * Passes each seek bar progress change to the activity's option selection, together with the
 * control position, the new progress, the min label and the checkbox. The touch-tracking callbacks
 * do nothing.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.activities.FormBuilderPagesActivity;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final FormBuilderPageAdapter outer;

    SeekBarChangeListener(FormBuilderPageAdapter formBuilderAdapter, int _pos, SeekBar _seek, TextView _textMin, TextView _textMax, CheckBox _cb) {
        outer = formBuilderAdapter;
        pos = _pos;
        seek = _seek;
        textMin = _textMin;
        textMax = _textMax;
        cb = _cb;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code, such as a reset to 0, also select an
        // option.
        FormBuilderPagesActivity.selectOption(pos, progress, textMin, cb);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    private final CheckBox cb;
    private final int pos;
    private final SeekBar seek;
    private final TextView textMax;
    private final TextView textMin;
}
