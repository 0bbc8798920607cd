package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

/**
 * On click listener that hides the overlay layout and clears the lock flag (inbox mode)
 * or the refresh flag (otherwise).
 */

public final class HideListViewClickListener implements View.OnClickListener {
	/**
	 * Clears the overlay and exactly one state flag: the lock flag in inbox mode, otherwise the
	 * refresh flag. Any exception, including a missing overlay, is swallowed so the click never
	 * crashes.
	 */
	final ListActivity activity;

	public HideListViewClickListener(ListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(final View v) {
		try {
			ListActivity.getOverlayLayout(activity).setVisibility(View.GONE);
			Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_in_stop);
			ListActivity.getOverlayLayout(activity).setAnimation(fadeOut);
			if (AppState.getInstance().isNotificationShown) {
				AppState.getInstance().isLocked = false;
			} else {
				AppState.getInstance().isRefreshing = false;
			}
		} catch (Exception e) {
		}
	}
}
