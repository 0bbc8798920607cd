/*
 * Copies the whole text of a free-text answer field into the question's saved answer after every
 * edit, so the text survives the page being rebuilt.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.vo.QuizPagesVO;

final class SubAnswerWatcher
  implements TextWatcher
{
  final QuizPagesAdapter2 owner;
  private final int position;
  
  SubAnswerWatcher(QuizPagesAdapter2 owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).setSubAns(editable.toString());
  }
}
