/*
 * Hides the image zoom screen's top bar by posting ImageZoomTickRunnable to the UI thread, because
 * the Timer thread this runs on must not touch views.
 */
package unnamed;

import com.quaralin.activities.ImageZoomActivity;

import java.util.TimerTask;

public final class ImageZoomTimerTask extends TimerTask {

  final ImageZoomActivity activity;

  public ImageZoomTimerTask(ImageZoomActivity paramImageZoomActivity)
  {
    activity = paramImageZoomActivity;
  }

  @Override
  public final void run()
  {
    activity.runOnUiThread(new ImageZoomTickRunnable(this));
  }
}
