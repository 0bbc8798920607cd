/*
 * Copies the edited text into subAns of the control at position after every change, so the stored
 * answer matches the field, including "" when the field is cleared.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.vo.FormBuilderVO;

final class TextAnswerWatcher
implements TextWatcher {
    final FormBuilderPageAdapter adapter;
    private final int position;

    TextAnswerWatcher(FormBuilderPageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void afterTextChanged(Editable editable) {
        ((FormBuilderVO)AppState.getInstance().currentDataVO.getControl_list().get(this.position)).setSubAns(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
