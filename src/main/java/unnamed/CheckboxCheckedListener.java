/*
 * Keeps one checkbox option's answer in step with the shared form state. Each change reads the
 * control at position from AppState's current data and adds or removes this option's index key in
 * that control's answer map. The last option (counter equal to tot_options minus 1) of a control
 * with include_other set is the free-text "other" choice. Its stored value comes from et_other,
 * which is shown when the box is checked and hidden when it is unchecked. CheckboxOtherTextWatcher
 * rewrites the same entry while the user types.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.View;

import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.OptionsVO;

final class CheckboxCheckedListener
implements CompoundButton.OnCheckedChangeListener {
    final FormBuilderPageAdapter adapter;
    /**
     * Zero-based place of this option among tot_options; with 4 options, counter 3 is the last and
     * the only one that can be "other".
     */
    private final int counter;
    private final int tot_options;
    private final int position;
    private final OptionsVO optionsVO;
    private final EditText et_other;

    CheckboxCheckedListener(FormBuilderPageAdapter adapter, int counter, int totOptions, int position, OptionsVO optionsVO, EditText etOther) {
        this.adapter = adapter;
        this.counter = counter;
        this.tot_options = totOptions;
        this.position = position;
        this.optionsVO = optionsVO;
        this.et_other = etOther;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // Unchecking an option that has no stored answer changes nothing, and et_other keeps
            // its visibility.
            if (!((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().containsKey(this.optionsVO.getIndex())) return;
            {
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().remove(this.optionsVO.getIndex());
                // Only the last option of an include_other control hides et_other; other options
                // just lose their entry.
                if (this.counter != -1 + this.tot_options) return;
                if (!((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).isInclude_other()) return;
                this.et_other.setVisibility(View.GONE);
                return;
            }
        }
        // The last option is the free-text "other" choice when the control allows it
        if (this.counter == -1 + this.tot_options && ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).isInclude_other()) {
            // Both branches end with the key mapped to the field's current text, whether or not an
            // entry already existed.
            if (!((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().containsKey(this.optionsVO.getIndex())) {
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), this.et_other.getText().toString());
            } else {
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().remove(this.optionsVO.getIndex());
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), this.et_other.getText().toString());
            }
            this.et_other.setVisibility(View.VISIBLE);
            // Writes the stored value back into the field, which is the text just read from it.
            this.et_other.setText((CharSequence)((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().get(this.optionsVO.getIndex()));
        }
        // For the "other" option the key is now present, so this returns; an ordinary option
        // stores its checkbox label unless its index already has an answer.
        if (((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().containsKey(this.optionsVO.getIndex())) return;
        ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(this.optionsVO.getIndex(), compoundButton.getText().toString());
    }
}
