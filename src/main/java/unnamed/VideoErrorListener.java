/*
 * Logs MediaPlayer errors under code 285 with the video path and the error code. Returning false
 * marks the error as unhandled, so MediaPlayer also calls its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quaralin.activities.VideoPlayerDialog;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerDialog dialog;

    public VideoErrorListener(VideoPlayerDialog parent) {
        this.dialog = parent;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        AppUtils.logError(285, "URL " + VideoPlayerDialog.getVideoPath(dialog) + " Error:" + what, AppState.getInstance().getDeviceId(dialog), dialog, null);
        return false;
    }
}
