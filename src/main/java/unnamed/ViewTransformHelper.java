/*
 * Moves and fades a weakly held view. On Honeycomb and later it uses the View property setters. On
 * older versions, translation goes to the subclass's applyTranslation, and alpha is queued as a
 * zero-length animation that startAnimations applies. Every call does nothing once the view has
 * been collected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ViewTransformHelper {

    public static boolean useNativeTransforms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Holds the last translation applied on the fallback path, so a subclass can move the view by
     * the difference.
     */
    protected int offset;

    protected List<Animation> animations;

    protected WeakReference<View> viewRef;

    public ViewTransformHelper(View view) {
        offset = 0;
        animations = new ArrayList<Animation>();
        viewRef = new WeakReference<View>(view);
    }

    protected abstract void applyTranslation(View view, float translation);

    @SuppressLint("NewApi")
    public final void setTranslation(float translation) {
        View view = viewRef.get();
        if (view != null)
            if (useNativeTransforms) view.setTranslationY(translation);
            else
                applyTranslation(view, translation);
    }

    public final void setAlpha(float alpha) {
        View v = viewRef.get();
        if (v != null)
            if (useNativeTransforms) v.setAlpha(alpha);
            else
                addAnimation(new AlphaAnimation(alpha, alpha));
    }

    private synchronized void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public final synchronized void startAnimations() {
        View view = viewRef.get();
        if (view != null) {
            AnimationSet set = new AnimationSet(true);
            Iterator<Animation> iterator = animations.iterator();
            do {
                if (!iterator.hasNext()) break;
                Animation a = iterator.next();
                if (a != null) set.addAnimation(a);
            } while (true);
            // Duration 0 with fillAfter keeps the end state, so the queued alpha values apply at
            // once and persist. The queue is then cleared so the next batch starts empty.
            set.setDuration(0);
            set.setFillAfter(true);
            view.setAnimation(set);
            set.start();
            animations.clear();
        }
    }

}
