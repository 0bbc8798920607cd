/*
 * Animates the height of a RelativeLayout child. Direction 0 grows the view from zero to
 * startHeight and then lets it wrap its content. Any other direction shrinks it from startHeight
 * to zero and then hides it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public final class ExpandCollapseAnimation extends Animation {

    private View view;

    private int direction;

    private RelativeLayout.LayoutParams layoutParams;

    private int startHeight;

    public ExpandCollapseAnimation(View view, int padding, int direction) {
        // The padding argument is used as the duration in milliseconds.
        setDuration(padding);
        this.view = view;
        // A view that has not been laid out yet reports height 0, so callers can supply the real
        // target through setStartHeight.
        startHeight = this.view.getHeight();
        layoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());
        this.direction = direction;
        if (this.direction == 0) layoutParams.height = 0;
        else
            layoutParams.height = -2;
        view.setVisibility(View.VISIBLE);
    }

    public final void setStartHeight(int newStartHeight) {
        startHeight = newStartHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0F) {
            // For example, startHeight 200 at interpolatedTime 0.25 gives 50 when expanding and
            // 150 when collapsing.
            if (direction == 0) layoutParams.height = (int) (startHeight * interpolatedTime);
            else
                layoutParams.height = (int) (startHeight * (1.0F - interpolatedTime));
            view.requestLayout();
        } else if (direction == 0) {
            layoutParams.height = -2;
            view.requestLayout();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
