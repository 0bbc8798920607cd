/*
 * Stores the label of a checked radio button as the answer for one grid row of a form control,
 * chosen by control position and row index. Unchecking writes nothing; the answer changes only
 * when a button becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.GridRowVO;

final class RadioAnswerListener implements CompoundButton.OnCheckedChangeListener {

    final FormBuilderPageAdapter outer;

    RadioAnswerListener(FormBuilderPageAdapter formBuilderAdapter, int _position, int _i) {
        outer = formBuilderAdapter;
        position = _position;
        index = _i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((GridRowVO) ((FormBuilderVO) AppState.getInstance().currentDataVO.getControl_list().get(position)).getRow().get(index)).setAnswer(buttonView.getText().toString());
        }
    }

    private final int index;
    private final int position;
}
