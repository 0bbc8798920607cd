/*
 * MediaController whose hide() calls show() on the wrapped controller instead of hiding, so that
 * controller's controls stay on screen whenever a hide is requested.
 */
package unnamed;

import android.content.Context;
import android.widget.MediaController;

import com.quaralin.activities.VideoPlayerDialog;

public final class VideoMediaController extends MediaController {
    private final MediaController controller;
    final VideoPlayerDialog dialog;

    public VideoMediaController(VideoPlayerDialog parent, Context context, MediaController controller) {
        super(context);
        this.dialog = parent;
        this.controller = controller;
    }

    @Override
    public void hide() {
        controller.show();
    }
}
