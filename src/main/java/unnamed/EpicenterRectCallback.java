/*
 * Supplies a transition's epicenter as the on-screen bounds of the owner's view. The bounds are
 * computed on the first call that finds a view and cached after that; before then, null is
 * returned.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

 final class  EpicenterRectCallback extends Transition.EpicenterCallback {
    
    /** * Handle to owner.*/
    final TransitionOwner owner;
    /** * Cached epicenter bounds.*/
    private Rect epicenter;

    EpicenterRectCallback(TransitionOwner owner) {
	this.owner = owner;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
	if (this.epicenter == null && owner.view != null) {
	    this.epicenter = TransitionHelper.getViewBoundsOnScreen(owner.view);
	}
	return this.epicenter;
    }
}
