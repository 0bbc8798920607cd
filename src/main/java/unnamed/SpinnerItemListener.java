/*
 * Stores the spinner choice for the control at position. It takes the option at the selected index
 * of that control's option list. If that option's index is not yet in the answer map, it clears
 * the map and puts the index with the option's get_O() value, so only one choice is kept.
 * Selecting the already stored option leaves the map untouched.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.OptionsVO;

final class SpinnerItemListener
implements AdapterView.OnItemSelectedListener {
    final FormBuilderPageAdapter adapter;
    private final int position;

    SpinnerItemListener(FormBuilderPageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int selected, long id) {
        try {
            // The spinner position is used directly as an option_list index; an index out of range
            // throws, the catch swallows it, and nothing is stored.
            OptionsVO optionsVO = (OptionsVO)((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getOption_list().get(selected);
            if (!((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().containsKey(optionsVO.getIndex())) {
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().clear();
                ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).getAnswerMap().put(optionsVO.getIndex(), optionsVO.get_O());
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * With nothing selected, the earlier answer stays in the map.
     */
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
