/*
 * Posted by HideAnimationTimerTask to run on the UI thread; when the ListActivity's go-to-top
 * image is visible, it hides the image and attaches the fade_in_stop animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

final class HideAnimationRunnable implements Runnable {

	final HideAnimationTimerTask task;

  HideAnimationRunnable(HideAnimationTimerTask hideAnimationTimerTask)
  {
	  task = hideAnimationTimerTask;
  }

  @Override
  public final void run()
  {
    // The visibility check makes later timer firings do nothing once the image is already gone.
    if (ListActivity.getGotoTopImage(task.activity).getVisibility() == View.VISIBLE)
    {
    	ListActivity.getGotoTopImage(task.activity).setVisibility(View.GONE);
	    Animation localAnimation = AnimationUtils.loadAnimation(task.activity, R.anim.fade_in_stop);
	    ListActivity.getGotoTopImage(task.activity).setAnimation(localAnimation);
    }
  }
}
