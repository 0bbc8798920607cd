/*
 * Keeps a control's not-applicable flag in step with a checkbox. Checking it sets the flag, moves
 * the seek bar to 0 and hides the value text. Unchecking clears the flag and shows the text again,
 * but does not restore the earlier progress.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;

import com.quaralin.vo.FormBuilderVO;

final class NotApplicableListener implements CompoundButton.OnCheckedChangeListener {

    final FormBuilderPageAdapter outer;

    NotApplicableListener(FormBuilderPageAdapter formBuilderAdapter, int _position, SeekBar _seek, TextView _textValue) {
        outer = formBuilderAdapter;
        position = _position;
        seek = _seek;
        textValue = _textValue;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((FormBuilderVO) AppState.getInstance().currentDataVO.getControl_list().get(position)).setNotApplicable(true);
            // setProgress notifies any change listener on the bar when the value changes, so the
            // move to 0 also reaches that listener.
            seek.setProgress(0);
            textValue.setVisibility(View.INVISIBLE);
            return;
        }
        ((FormBuilderVO) AppState.getInstance().currentDataVO.getControl_list().get(position)).setNotApplicable(false);
        textValue.setVisibility(View.VISIBLE);
    }

    private final int position;
    private final SeekBar seek;
    private final TextView textValue;
}
