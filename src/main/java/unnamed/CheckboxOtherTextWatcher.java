/*
 * While the user types in the "other" field, replaces this option's answer-map entry with the
 * typed text and scrolls the row into place in the same way CheckboxOtherFocusListener does. Text
 * changes made while the field lacks focus are ignored, such as CheckboxCheckedListener's setText
 * on an unfocused field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaralin.activities.FormBuilderPagesActivity;
import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.OptionsVO;

final class CheckboxOtherTextWatcher
implements TextWatcher {
    final FormBuilderPageAdapter adapter;
    private final EditText et_other;
    private final int counter;
    private final int tot_options;
    private final int position;
    private final OptionsVO optionsVO;
    private final LinearLayout main_container;

    CheckboxOtherTextWatcher(FormBuilderPageAdapter adapter, EditText etOther, int counter, int totOptions, int position, OptionsVO optionsVO, LinearLayout mainContainer) {
        this.adapter = adapter;
        this.et_other = etOther;
        this.counter = counter;
        this.tot_options = totOptions;
        this.position = position;
        this.optionsVO = optionsVO;
        this.main_container = mainContainer;
    }

    public final void afterTextChanged(Editable editable) {
        if (this.et_other.hasFocus()) {
            // Typing stores the text under this option's index whether or not its checkbox is
            // checked.
            if (this.counter == -1 + this.tot_options && ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).isInclude_other()) {
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().remove(this.optionsVO.getIndex());
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), editable.toString());
            }
            // The scroll runs on every focused edit, including edits on rows that are not the
            // "other" option.
            FormBuilderPagesActivity.getListView(this.adapter.activity).setSelectionFromTop(this.position, -(this.main_container.getHeight() - AppUtils.scaleForDensity(this.adapter.activity, 50)));
        }
    }

    /**
     * The other two callbacks are empty, so all work happens once the edit is applied.
     */
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
