/*
 * Shows the timeout state on the receiver's GridActivity. Hides the thumbnail progress image, sets
 * the status text to connection_timeout_exception, makes it visible and runs an
 * ExpandCollapseAnimation with arguments 700 and 0 from the text's current height.
 * GridBlinkRunnable checks only for the offline and loading texts, so this text does not stop its
 * animation.
 */
package unnamed;

import android.view.View;
import com.quaralin.R;
import com.quaralin.activities.GridActivity;

public final class ReceiverTimeoutRunnable
implements Runnable {
    final GridActivity.MyReceiver receiver;

    public ReceiverTimeoutRunnable(GridActivity.MyReceiver myReceiver) {
        this.receiver = myReceiver;
    }

    public final void run() {
        GridActivity.getThumbnailProgressImage(GridActivity.MyReceiver.getActivity(this.receiver)).setVisibility(View.GONE);
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).setText(GridActivity.MyReceiver.getActivity(this.receiver).getResources().getString(R.string.connection_timeout_exception));
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).setVisibility(View.VISIBLE);
        ExpandCollapseAnimation expandCollapseAnimation = new ExpandCollapseAnimation(GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)), 700, 0);
        expandCollapseAnimation.setStartHeight(GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).getHeight());
        GridActivity.getStatusText(GridActivity.MyReceiver.getActivity(this.receiver)).startAnimation(expandCollapseAnimation);
    }
}
