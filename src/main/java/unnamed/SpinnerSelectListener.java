/*
 * Saves a dropdown choice as the only entry of the answer map, keyed by the chosen option's index
 * with index plus one as text.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quaralin.vo.OptionsVO;
import com.quaralin.vo.QuizPagesVO;

final class SpinnerSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final QuizPagesAdapter2 owner;
  private final int position;
  
  SpinnerSelectListener(QuizPagesAdapter2 owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }
  
  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id)
  {
    // Any exception in this block, such as one from a row beyond the option list, is swallowed and
    // nothing is stored.
    try
    {
      OptionsVO option = (OptionsVO)((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getOptionList().get(selectedPosition);
      // Re-selecting the already stored option leaves the map as it is; a different choice clears
      // the old entry first.
      if (!((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().containsKey(option.getIndex()))
      {
        ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().clear();
        ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().put(option.getIndex(), "" + (option.getIndex() + 1));
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}
}
