/*
 * Runs on the Timer's background thread, so it hands the hiding of the go-to-top image to
 * HideAnimationRunnable through runOnUiThread.
 */
package unnamed;

import com.quaralin.activities.ListActivity;

import java.util.TimerTask;

public final class HideAnimationTimerTask extends TimerTask {

  final ListActivity activity;

  public HideAnimationTimerTask(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.runOnUiThread(new HideAnimationRunnable(this));
  }
}
