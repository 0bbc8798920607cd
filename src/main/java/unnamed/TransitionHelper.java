/*
 * Static helpers around android.transition.Transition for moving between screens. Transitions are
 * passed as Object and cast on use, so passing any other type throws ClassCastException. The
 * view-walking helpers skip views that are not VISIBLE, along with their subtrees.
 * collectVisibleViews gathers the views that take part as units, mapTransitionNames indexes views
 * by transition name, and addTargets and removeTargets apply a gathered list to a transition.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helper methods for working with transitions between screens.
 */
final class TransitionHelper {

    /** Returns a copy of the transition, if it is not null. */
    public static Object cloneTransition(final Object transitionObject) {

        // Null is passed straight through, so callers can clone an optional transition without
        // checking it first.
        if (transitionObject == null) return transitionObject;

        return ((Transition)transitionObject).clone();
    }

    /** Excludes the view from the transition. */
    public static void excludeTransitionTarget(
            final Object transitionObject,
            final View view,
            final boolean exclude) {

        final Transition transition = (Transition)transitionObject;
        transition.excludeTarget(view, exclude);
    }

    /** Uses the view's bounds on screen as the epicenter of the transition. */
    public static void setEpicenterFromView(final Object transitionObject, final View view) {

        final Transition transition = (Transition)transitionObject;
        // The epicenter is the view's on-screen rectangle at the moment of this call; later moves
        // of the view are not reflected.
        final Rect epicenter = getViewBoundsOnScreen(view);
        transition.setEpicenterCallback(new RectEpicenterCallback(epicenter));
    }

    static Rect getViewBoundsOnScreen(final View view) {

        final Rect boundsOnScreen = new Rect();
        final int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        // A 200x50 view at screen position (40, 100) gives Rect(40, 100, 240, 150).
        boundsOnScreen.set(
                locationOnScreen[0],
                locationOnScreen[1],
                locationOnScreen[0] + view.getWidth(),
                locationOnScreen[1] + view.getHeight());
        return boundsOnScreen;
    }

    /** Collects the visible views, stopping at transition groups. */
    static void collectVisibleViews(final ArrayList<View> views, final View view) {

        if (view.getVisibility() != View.VISIBLE) return;

        else if (view instanceof ViewGroup) {

            final ViewGroup viewGroup = (ViewGroup)view;
            // A transition group is added as one unit and its children are not visited. Other
            // groups are descended into, and views that are not groups are added directly.
            if (viewGroup.isTransitionGroup()) views.add(viewGroup);

            else {

                final int count = viewGroup.getChildCount();
                for (int index = 0; index < count; index++)
                    collectVisibleViews(views, viewGroup.getChildAt(index));
            }
        } else
            views.add(view);
    }

    /**
     * Maps the transition names of the visible views to the views.
     */
    public static void mapTransitionNames(
            final Map<String, View> registeredViews,
            final View view) {

        if (view.getVisibility() != View.VISIBLE) return;

        final String transitionName = view.getTransitionName();
        // Unlike collectVisibleViews, every visible named view is recorded and all groups are
        // descended into. When two views share a name, the later one in depth-first order replaces
        // the earlier one.
        if (transitionName != null) registeredViews.put(transitionName, view);

        if (view instanceof ViewGroup) {

            final ViewGroup viewGroup = (ViewGroup)view;
            final int count = viewGroup.getChildCount();
            for (int index = 0; index < count; index++)
                mapTransitionNames(registeredViews, viewGroup.getChildAt(index));
        }
    }

    public static void removeTargets(final Object transitionObject, final ArrayList<View> movingViews) {

        final Transition transition = (Transition)transitionObject;

        // The size is read once, so the list must not change during the loop.
        for (int index=0, size=movingViews.size(); index < size; index++)
            transition.removeTarget(movingViews.get(index));
    }

    public static void addTargets(final Object transitionObject, final ArrayList<View> movingViews) {

        final Transition transition = (Transition)transitionObject;

        for (int index=0, size=movingViews.size(); index < size; index++)
            transition.addTarget(movingViews.get(index));
    }
}
