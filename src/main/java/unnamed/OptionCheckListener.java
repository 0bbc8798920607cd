/*
 * Records a single-choice answer: when its radio button becomes checked, the answer map is emptied
 * and then holds only this option, so index 2 is stored as "3".
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.vo.OptionsVO;
import com.quaralin.vo.QuizPagesVO;

final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final QuizPagesAdapter2 owner;
	private final int position;
	private final OptionsVO option;
	
	OptionCheckListener(QuizPagesAdapter2 owner, int position, OptionsVO option)
	{
		this.owner = owner;
		this.position = position;
		this.option = option;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// Unchecking is ignored, because the sibling that became checked rewrites the map.
		if (isChecked)
		{
			((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().clear();
			((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().put(this.option.getIndex(), "" + (this.option.getIndex() + 1));
		}
	}
}
