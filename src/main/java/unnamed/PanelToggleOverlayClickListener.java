/*
 * Click handler that toggles the screen's bottom bar through toggleBottomBar, the same action the
 * other two panel-toggle listeners perform.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class PanelToggleOverlayClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;

    public PanelToggleOverlayClickListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        VideoPlayerScreen.toggleBottomBar(screen);
    }
}
