/*
 * Handles MediaPlayer errors for the video view. It logs both error codes, hides the controller
 * and gives the view's own error listener the first chance to handle the error. Otherwise it shows
 * an error dialog whose OK button is wired to VideoErrorDialogClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.custom.VideoView;

public final class VideoErrorListener2
        implements android.media.MediaPlayer.OnErrorListener {
    final VideoView videoView;

    public VideoErrorListener2(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d("VideoView", (new StringBuilder()).append("Error: ").append(framework_err).append(",").append(impl_err).toString());
        if (VideoView.getMediaController(videoView) != null) VideoView.getMediaController(videoView).hide();
        // The dialog is shown only when no listener is set or the listener returns false.
        if (VideoView.getErrorListener(videoView) == null || !VideoView.getErrorListener(videoView).onError(VideoView.getMediaPlayer(videoView), framework_err, impl_err))
            if (videoView.getWindowToken() != null) {
                Resources r = VideoView.getContext(videoView).getResources();
                ConfirmDialog dailog = new ConfirmDialog(VideoView.getContext(videoView));
                int width = ((Activity) VideoView.getContext(videoView)).getWindowManager().getDefaultDisplay().getWidth();
                int height = ((Activity) VideoView.getContext(videoView)).getWindowManager().getDefaultDisplay().getHeight();
                String body = videoView.getResources().getString(R.string.video_not_playing);
                dailog.showDialog(null, null, body, "Video Playing Error", true, height);
                dailog.getOkButton().setOnClickListener(new VideoErrorDialogClickListener(this, dailog));
            }
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }

}
