/*
 * Records free text typed for one option of a form control and keeps that control in view while
 * typing. Every edit replaces the control's answer map with a single entry that maps the option's
 * index to the full text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;

import com.quaralin.activities.FormBuilderPagesActivity;
import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.OptionsVO;

final class AnswerTextWatcher implements TextWatcher {
    AnswerTextWatcher(FormBuilderPageAdapter formBuilderAdapter, int _position, OptionsVO _option, RadioGroup _group) {
        outer = formBuilderAdapter;
        position = _position;
        option = _option;
        group = _group;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ((FormBuilderVO) AppState.getInstance().currentDataVO.getControl_list().get(position)).getAnswerMap().clear();
        ((FormBuilderVO) AppState.getInstance().currentDataVO.getControl_list().get(position)).getAnswerMap().put(option.getIndex(), s.toString());
        // Places the row's top above the list's top by the radio group's height less 50
        // density-scaled units.
        FormBuilderPagesActivity.getListView(outer.activity).setSelectionFromTop(position, -(group.getHeight() - AppUtils.scaleForDensity(outer.activity, 50)));
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    private final RadioGroup group;
    final FormBuilderPageAdapter outer;
    private final OptionsVO option;
    private final int position;
}
