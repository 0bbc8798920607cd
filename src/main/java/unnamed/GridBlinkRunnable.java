/*
 * Posted once by GridBlinkTimerTask to the UI thread. Shows the grid's view pager again with the
 * fade_out animation and shows the page dots. It then starts an ExpandCollapseAnimation with
 * arguments 700 and 1 on the status text, unless that text currently reads the offline or
 * loading-icons message.
 */
package unnamed;

import android.view.animation.AnimationUtils;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;

final class GridBlinkRunnable
implements Runnable {
    final GridBlinkTimerTask task;

    GridBlinkRunnable(GridBlinkTimerTask gridBlinkTimerTask) {
        this.task = gridBlinkTimerTask;
    }

    public final void run() {
        this.task.activity.viewPager.setVisibility(View.GONE);
        this.task.activity.viewPager.setVisibility(View.VISIBLE);
        this.task.activity.viewPager.setAnimation(AnimationUtils.loadAnimation(this.task.activity, (int)R.anim.fade_out));
        this.task.activity.dotsContainer.setVisibility(View.VISIBLE);
        // The comparison is case-insensitive against the current resource strings, so the status
        // line stays untouched while it shows either message.
        if (GridActivity.getStatusText(this.task.activity).getText().toString().equalsIgnoreCase(this.task.activity.getResources().getString(R.string.you_are_offline)) || GridActivity.getStatusText(this.task.activity).getText().toString().equalsIgnoreCase(this.task.activity.getResources().getString(R.string.loading_icons))) return;
        ExpandCollapseAnimation expandCollapseAnimation = new ExpandCollapseAnimation(GridActivity.getStatusText(this.task.activity), 700, 1);
        // The animation starts from whatever height the status text has at this moment.
        expandCollapseAnimation.setStartHeight(GridActivity.getStatusText(this.task.activity).getHeight());
        GridActivity.getStatusText(this.task.activity).startAnimation(expandCollapseAnimation);
    }
}
