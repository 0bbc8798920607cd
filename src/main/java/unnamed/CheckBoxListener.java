/*
 * Keeps one multiple-response option in step with its checkbox inside the current quiz's shared
 * answer map. Checking adds the option's index as key with index plus one as text, and unchecking
 * removes that key. Other options' entries are left alone, so several can be stored at once.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.vo.OptionsVO;
import com.quaralin.vo.QuizPagesVO;

final class CheckBoxListener
  implements CompoundButton.OnCheckedChangeListener
{
  final QuizPagesAdapter2 owner;
  private final int position;
  private final OptionsVO option;
  
  CheckBoxListener(QuizPagesAdapter2 owner, int position, OptionsVO option)
  {
    this.owner = owner;
    this.position = position;
    this.option = option;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Checking an option that is already stored keeps its value, and unchecking one that was never
    // stored does nothing.
    if (isChecked) {
      if (!((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().containsKey(this.option.getIndex())) {
        ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().put(this.option.getIndex(), "" + (this.option.getIndex() + 1));
      }
    }
    else if (((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().containsKey(this.option.getIndex())) {
      ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().remove(Integer.valueOf(this.option.getIndex()));
    }
  }
}
