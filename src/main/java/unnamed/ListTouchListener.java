/*
 * Returns true for every touch event, so the view's own touch handling never runs and the gesture
 * is consumed here.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.ListActivity;

public final class ListTouchListener implements View.OnTouchListener {

  final ListActivity activity;

  public ListTouchListener(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
