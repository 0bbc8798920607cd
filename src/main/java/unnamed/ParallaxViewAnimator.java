/*
 * Moves a parallax scroll view's child by the difference from the last offset it applied, so each
 * call places the view at an absolute position rather than shifting it further.
 */
package unnamed;

import android.view.View;

import com.quaralin.custom.ParallaxScrollView;

public final class ParallaxViewAnimator extends ViewTransformHelper {
    final ParallaxScrollView scrollView;

    public ParallaxViewAnimator(ParallaxScrollView scrollView, View view) {
        super(view);
        this.scrollView = scrollView;
    }

    @Override
    protected final void applyTranslation(View view, float translation) {
        view.offsetTopAndBottom((int) translation - offset);
        offset = (int) translation;
    }
}
