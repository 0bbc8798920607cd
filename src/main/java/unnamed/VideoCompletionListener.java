/*
 * When playback completes, sets the finishing flag first and then calls finishPlayback on the
 * owning dialog.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quaralin.activities.VideoPlayerDialog;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerDialog dialog;

    public VideoCompletionListener(VideoPlayerDialog parent) {
        this.dialog = parent;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        VideoPlayerDialog.markFinishing();
        VideoPlayerDialog.finishPlayback(dialog);
    }
}
