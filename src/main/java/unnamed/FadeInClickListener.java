/*
 * Click handler that hides the screen's training overlay, attaches the fade_in_stop animation to
 * it, and clears AppState's isLoaded flag.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

public final class FadeInClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;

    public FadeInClickListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        // Any exception is swallowed. If loading the animation fails, isLoaded is left unchanged
        // because clearing it comes afterwards.
        try {
            //Close the stop audio option.
            VideoPlayerScreen.getTrainingOverlay(screen).setVisibility(View.GONE);
            //Apply the fade animation.
            Animation animation = AnimationUtils.loadAnimation(screen, R.anim.fade_in_stop);
            VideoPlayerScreen.getTrainingOverlay(screen).setAnimation(animation);

            AppState.getInstance().isLoaded = false;
        } catch (Exception ex) {

        }
    }
}
