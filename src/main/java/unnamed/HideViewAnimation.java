/*
 * Animation that changes no transform: it requests a relayout on each frame and sets the view GONE
 * on the final frame, when the interpolated time is 1.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HideViewAnimation extends Animation {
	private final View view;

	public HideViewAnimation(View v) {
		view = v;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1f) {
			view.setVisibility(View.GONE);
		
		} else {
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
