/*
 * Records a single-choice answer. Checking an option clears the control's whole answer map and
 * stores only that option's index, so at most one entry remains. The last option of an
 * include_other control stores et_other's text rather than the button label and shows the field;
 * unchecking that option hides the field again.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.View;

import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.OptionsVO;

final class FormRadioCheckedListener
implements CompoundButton.OnCheckedChangeListener {
    final FormBuilderPageAdapter adapter;
    private final int position;
    private final int counter;
    private final int tot_options;
    private final EditText et_other;
    private final OptionsVO optionsVO;

    FormRadioCheckedListener(FormBuilderPageAdapter adapter, int position, int counter, int totOptions, EditText etOther, OptionsVO optionsVO) {
        this.adapter = adapter;
        this.position = position;
        this.counter = counter;
        this.tot_options = totOptions;
        this.et_other = etOther;
        this.optionsVO = optionsVO;
    }

    /**
     * The unchecked path never touches the map, so the result is the same whether the old button's
     * uncheck arrives before or after the new button's check.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // Unchecking stores nothing. Only the last option, when the control includes "other",
            // hides the text field.
            if (this.counter != -1 + this.tot_options || !((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).isInclude_other()) return;
            this.et_other.setVisibility(View.GONE);
            return;
        }
        ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().clear();
        // The last option is the free-text "other" choice when the control allows it
        if (this.counter == -1 + this.tot_options && ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).isInclude_other()) {
            // The stored answer is whatever the field holds right now, possibly
            // empty.
            this.et_other.setVisibility(View.VISIBLE);
            ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), this.et_other.getText().toString());
            // Returning here keeps the button label below from overwriting the "other" text.
            return;
        }
        ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), compoundButton.getText().toString());
    }
}
