/*
 * On playback completion, hides the view's media controller if there is one. It then forwards the
 * event to the view's own completion listener, passing the view's player rather than the mp
 * argument.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quaralin.custom.VideoView;

public final class VideoCompletionListener2
        implements android.media.MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    public VideoCompletionListener2(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (VideoView.getMediaController(videoView) != null)
            VideoView.getMediaController(videoView).hide();
        if (VideoView.getCompletionListener(videoView) != null)
            VideoView.getCompletionListener(videoView).onCompletion(VideoView.getMediaPlayer(videoView));
    }

}
