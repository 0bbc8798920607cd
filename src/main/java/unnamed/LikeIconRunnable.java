/*
 * Runnable that sets the activity's like image back to the plain detail_likes drawable, the
 * counterpart of LikeFilledRunnable's red icon.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Show the unfilled like icon
public final class LikeIconRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		VideoScreenActivity.getLikeImage(activity).setImageResource(R.drawable.detail_likes);
	}

	public LikeIconRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
