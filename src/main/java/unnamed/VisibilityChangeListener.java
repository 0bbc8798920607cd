/*
 * DimensionListener that acts when the bottom bar buttons are not visible. It toggles the bottom
 * bar if any part of the like image is on screen, or if the title text is and the new width is
 * less than the height.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class VisibilityChangeListener implements DimensionListener {
    final VideoPlayerScreen screen;

    public VisibilityChangeListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDimensionChanged(int w, int h) {
        // getLocalVisibleRect fills r and returns false when the view is fully clipped; only that
        // return value is used.
        final Rect r = new Rect();
        if (VideoPlayerScreen.getBottomBarButtonSection(screen).getVisibility() != View.VISIBLE) {
            if (VideoPlayerScreen.getLikeImage(screen).getLocalVisibleRect(r)) {
                VideoPlayerScreen.toggleBottomBar(screen);
            } else if (VideoPlayerScreen.getTitleText(screen).getLocalVisibleRect(r) && w < h) {
                VideoPlayerScreen.toggleBottomBar(screen);
            }
        }
    }
}
