/*
 * Handles the OK tap on the video error dialog. It reports completion to the video view's
 * completion listener, if one is set, using the view's player, and only then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.custom.VideoView;

final class VideoErrorDialogClickListener implements android.view.View.OnClickListener {

    private final ConfirmDialog dialog;

    final VideoErrorListener2 errorListener;

    VideoErrorDialogClickListener(VideoErrorListener2 errorListener, ConfirmDialog dialog) {
        this.errorListener = errorListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (VideoView.getCompletionListener(errorListener.videoView) != null) {
            VideoView.getCompletionListener(errorListener.videoView).onCompletion(VideoView.getMediaPlayer(errorListener.videoView));
        }
        dialog.dismiss();
    }
}
