/*
 * Stores a rating answer as the only entry of the answer map, under key 0, with the rating cut to
 * a whole number. So 3.5 stars is saved as "3", the key the adapter reads back.
 */
package unnamed;

import android.widget.RatingBar;

import com.quaralin.vo.QuizPagesVO;

final class RatingListener
  implements RatingBar.OnRatingBarChangeListener
{
  final QuizPagesAdapter2 owner;
  private final int position;
  
  RatingListener(QuizPagesAdapter2 owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }
  
  @Override
  public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
  {
    ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().clear();
    ((QuizPagesVO)AppState.getInstance().currentDataVO.get_quizList().get(this.position)).getAnswerMap().put(0, "" + (int)rating);
  }
}
