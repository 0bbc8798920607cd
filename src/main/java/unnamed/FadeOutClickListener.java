/*
 * Click handler that hides the activity's training overlay, attaches the fade_in_stop animation to
 * it and resets the shared loaded flag in AppState.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Hide the overlay with the fade_in_stop animation and clear the flag
public final class FadeOutClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onClick(final View arg0) {
		// Any exception from the overlay or the animation is swallowed, so a failure before the
		// last step leaves isLoaded unchanged.
		try {
			VideoScreenActivity.getTrainingOverlay(activity).setVisibility(View.GONE);
    		final Animation grow = AnimationUtils.loadAnimation(activity, R.anim.fade_in_stop);
    		VideoScreenActivity.getTrainingOverlay(activity).setAnimation(grow);
    		AppState.getInstance().isLoaded = false;
		} catch (Exception e) {
			
		}
	}

	public FadeOutClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
