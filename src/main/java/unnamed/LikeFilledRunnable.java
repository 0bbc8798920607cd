/*
 * Runnable that sets the activity's like image to the filled red drawable; being a Runnable, it
 * can be posted so the change runs on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Show filled like icon after like state change
public final class LikeFilledRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		VideoScreenActivity.getLikeImage(activity).setImageResource(R.drawable.like_filled_red);
	}

	public LikeFilledRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
