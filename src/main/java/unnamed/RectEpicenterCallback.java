package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Gives a transition the fixed epicenter it was built with.
 */
final class RectEpicenterCallback extends Transition.EpicenterCallback {
	private final Rect epicenter;

	RectEpicenterCallback(Rect epicenter) {
		this.epicenter = epicenter;
	}

	@Override
	public final Rect onGetEpicenter(Transition transition) {
		return epicenter;
	}
}
