/*
 * Ties the video view's player to the lifetime of its drawing surface. When the surface is
 * created, the holder is stored and the video is reopened. When its size changes, the size is
 * recorded and any pending playback may start. When it is destroyed, the controller is hidden and
 * the player is released.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.quaralin.custom.VideoView;

public final class VideoSurfaceCallback
        implements android.view.SurfaceHolder.Callback {

    final VideoView videoView;

    public VideoSurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VideoView.setSurfaceWidth(videoView, width);
        VideoView.setSurfaceHeight(videoView, height);
        // Pending seek and start are applied only once the player is prepared and the surface
        // matches the video size. For example, a 640x360 video waits until surfaceChanged reports
        // 640x360.
        boolean isValidState = VideoView.isPrepared(videoView) && VideoView.getVideoWidth(videoView) == width && VideoView.getVideoHeight(videoView) == height;
        if (isValidState) {
            if (VideoView.getSeekWhenReady(videoView) != 0)
                VideoView.getMediaPlayer(videoView).seekTo(VideoView.getSeekWhenReady(videoView));
            if (VideoView.isStartWhenReady(videoView)) {
                VideoView.getMediaPlayer(videoView).start();
                VideoView.clearStartWhenReady(videoView);
            }
            if (VideoView.getMediaController(videoView) != null) VideoView.getMediaController(videoView).show();
        }
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        VideoView.setSurfaceHolder(videoView, holder);
        VideoView.reopen(videoView);
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        VideoView.setSurfaceHolder(videoView, null);
        if (VideoView.getMediaController(videoView) != null)
            VideoView.getMediaController(videoView).hide();
        if (VideoView.getMediaPlayer(videoView) != null) {
            // A released player cannot be used again, so the view's reference is cleared right
            // after release.
            VideoView.getMediaPlayer(videoView).reset();
            VideoView.getMediaPlayer(videoView).release();
            VideoView.clearMediaPlayer(videoView);
        }
    }
}
