/*
 * Click handler that switches the screen to its audio layout and hides the play button section. It
 * then either binds to an already running MediaPlayerService or starts audio playback, and in both
 * cases dismisses the dialog it was given.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.services.MediaPlayerService;

public final class LocalPlaybackClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;
    private final ContactOptionsDialog dialog;

    public LocalPlaybackClickListener(VideoPlayerScreen screen, ContactOptionsDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        //Switch views.
        VideoPlayerScreen.getAudioLayout(screen).setVisibility(View.VISIBLE);
        VideoPlayerScreen.getPlayButtonSection(screen).setVisibility(View.GONE);
        //Bind to the running service, otherwise start playing.
        if (AppUtils.isServiceRunning(screen, MediaPlayerService.class.getName())) {
            VideoPlayerScreen.bindServiceStatic(screen);
        } else {
            VideoPlayerScreen.playAudioStatic(screen);
        }
        this.dialog.dismiss();
    }
}
