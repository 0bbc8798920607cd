/*
 * Posted to the UI thread by ImageZoomTimerTask; it calls ImageZoomActivity.hideTopBar on the
 * task's activity.
 */
package unnamed;

import com.quaralin.activities.ImageZoomActivity;

final class ImageZoomTickRunnable implements Runnable {

	final ImageZoomTimerTask task;

  ImageZoomTickRunnable(ImageZoomTimerTask imageZoomTimerTask)
  {
	  task = imageZoomTimerTask;
  }

  @Override
  public final void run()
  {
    ImageZoomActivity.hideTopBar(task.activity);
  }
}
