/*
 * Timer task that adds one to the activity's watched-milliseconds counter on each run;
 * ContentAccessedTask cancels the timer and zeroes this counter after a successful report.
 */
package unnamed;

import com.quaralin.activities.SlideDeckPagesActivity;

import java.util.TimerTask;

public final class SlideWatchTimerTask extends TimerTask {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;

    public SlideWatchTimerTask(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }
   

    @Override
    public final void run() {
	SlideDeckPagesActivity.setWatchedMillis(activity, SlideDeckPagesActivity.getWatchedMillis(activity)+1L);
    }

}
