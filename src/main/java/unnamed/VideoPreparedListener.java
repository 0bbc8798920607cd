/*
 * Finishes setup once the MediaPlayer is prepared: it marks the view prepared, notifies the view's
 * listener, enables the controller and records the video size. When the size is known, it fixes
 * the surface to that size. It applies any pending seek and start only if the surface already
 * matches. Otherwise VideoSurfaceCallback.surfaceChanged applies them once the resized surface
 * arrives. When the size is unknown, the seek and start are applied directly.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.quaralin.custom.VideoView;

public final class VideoPreparedListener
        implements android.media.MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    public VideoPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void onPrepared(MediaPlayer mp) {
        VideoView.markPrepared(videoView);
        if (VideoView.getPreparedListener(videoView) != null)
            VideoView.getPreparedListener(videoView).onPrepared(VideoView.getMediaPlayer(videoView));
        if (VideoView.getMediaController(videoView) != null)
            VideoView.getMediaController(videoView).setEnabled(true);
        VideoView.setVideoWidth(videoView, mp.getVideoWidth());
        VideoView.setVideoHeight(videoView, mp.getVideoHeight());
        if (VideoView.getVideoWidth(videoView) != 0 && VideoView.getVideoHeight(videoView) != 0) {
            videoView.getHolder().setFixedSize(VideoView.getVideoWidth(videoView), VideoView.getVideoHeight(videoView));
            if (VideoView.getSurfaceWidth(videoView) == VideoView.getVideoWidth(videoView) && VideoView.getSurfaceHeight(videoView) == VideoView.getVideoHeight(videoView)) {
                if (VideoView.getSeekWhenReady(videoView) != 0) {
                    VideoView.getMediaPlayer(videoView).seekTo(VideoView.getSeekWhenReady(videoView));
                    VideoView.clearSeekWhenReady(videoView);
                }
                if (VideoView.isStartWhenReady(videoView)) {
                    VideoView.getMediaPlayer(videoView).start();
                    if (VideoView.getMediaController(videoView) != null) VideoView.getMediaController(videoView).show();
                } else
                    if (!videoView.isPlaying() && (VideoView.getSeekWhenReady(videoView) != 0 || videoView.getCurrentPosition() > 0) && VideoView.getMediaController(videoView) != null)
                        VideoView.getMediaController(videoView).show(0);
            }
        } else {
            Log.d("VideoView", (new StringBuilder()).append("Couldn't get video size after prepare(): ").append(VideoView.getVideoWidth(videoView)).append("/").append(VideoView.getVideoHeight(videoView)).toString());
            // A width or height of 0 means no matching surface size will ever be reported, so the
            // seek and start cannot wait for surfaceChanged.
            if (VideoView.getSeekWhenReady(videoView) != 0) {
                VideoView.getMediaPlayer(videoView).seekTo(VideoView.getSeekWhenReady(videoView));
                VideoView.clearSeekWhenReady(videoView);
            }
            if (VideoView.isStartWhenReady(videoView)) {
                VideoView.getMediaPlayer(videoView).start();
                VideoView.clearStartWhenReady(videoView);
            }
        }
    }
}
