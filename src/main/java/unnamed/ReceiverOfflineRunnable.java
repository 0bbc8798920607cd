/*
 * Shows the offline state on the receiver's GridActivity. Hides the thumbnail progress image, sets
 * the status text to you_are_offline and makes it visible. Then runs an ExpandCollapseAnimation
 * with arguments 700 and 0, starting from the text's current height. While this text is showing,
 * GridBlinkRunnable skips its own animation of the status line.
 */
package unnamed;

import android.view.View;
import com.quaralin.R;
import com.quaralin.activities.GridActivity;

public final class ReceiverOfflineRunnable
implements Runnable {
    final GridActivity.MyReceiver receiver;

    public ReceiverOfflineRunnable(GridActivity.MyReceiver myReceiver) {
        this.receiver = myReceiver;
    }

    public final void run() {
        GridActivity.getThumbnailProgressImage(GridActivity.MyReceiver.getActivity(this.receiver)).setVisibility(View.GONE);
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).setText(GridActivity.MyReceiver.getActivity(this.receiver).getResources().getString(R.string.you_are_offline));
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).setVisibility(View.VISIBLE);
        ExpandCollapseAnimation expandCollapseAnimation = new ExpandCollapseAnimation(GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)), 700, 0);
        expandCollapseAnimation.setStartHeight(GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).getHeight());
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).startAnimation(expandCollapseAnimation);
    }
}
