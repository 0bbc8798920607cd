package unnamed;

import android.view.animation.Animation;

import com.quaralin.activities.VideoPlayerScreen;

/**
 * VideoPlayerScreen's animation listener. Nothing attaches it to an animation, so it takes no
 * action.
 */
public final class VideoScreenAnimationListener implements Animation.AnimationListener {
    final VideoPlayerScreen screen;

    public VideoScreenAnimationListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
