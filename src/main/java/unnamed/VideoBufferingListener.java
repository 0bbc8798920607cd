/*
 * Forwards each buffering percentage from the MediaPlayer to the VideoView through its static
 * setter. MediaPlayer reports this value in the range 0 to 100.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quaralin.custom.VideoView;

public final class VideoBufferingListener
        implements android.media.MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    public VideoBufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        VideoView.setBufferPercentage(videoView, percent);
    }
}
