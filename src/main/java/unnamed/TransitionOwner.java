package unnamed;

import android.view.View;

/**
 * Holds the view whose bounds on screen become a transition's epicenter once it is set.
 */
final class TransitionOwner {
	View view;
}
