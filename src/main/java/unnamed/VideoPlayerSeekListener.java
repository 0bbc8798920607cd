/*
 * Seek bar listener for audio playback. It seeks the media player service when the user moves the
 * bar and formats progress, in milliseconds, as m:ss labels; starting and stopping tracking do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.quaralin.activities.VideoPlayerScreen;

public final class VideoPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerScreen screen;

    public VideoPlayerSeekListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made by code are not seeked, which keeps programmatic updates from
        // seeking back into the service.
        if (fromUser) {
            //Seeks the media if the bar was moved by the user.
            VideoPlayerScreen.getMediaPlayerService(screen).seekTo(progress);
        }
        // Uses whole seconds, with minutes wrapping at 60. For example, 75500 gives 1:15, and
        // 3725000 (62 minutes 5 seconds) gives 2:05.
        int sec = (progress / 1000) % 60;
        int min = ((progress / 1000) / 60) % 60;
        // Runs only when the seconds part is nonzero, so at 0:00, 1:00 and so on the comments text
        // and the total label are left untouched. Here getAudioProgressText receives the total
        // duration, e.g. 185000 shows 3:05.
        if (sec > 0) {
            //Shows the total duration.
            VideoPlayerScreen.getCommentsText(screen).setVisibility(View.GONE);
            int secTotal = (VideoPlayerScreen.getMediaPlayerService(screen).getDuration() / 1000) % 60;
            int minTotal = ((VideoPlayerScreen.getMediaPlayerService(screen).getDuration() / 1000) / 60) % 60;
            String text1 = minTotal + ":";
            if (secTotal < 10) {
                text1 = text1 + "0";
            }
            text1 = text1 + secTotal;
            VideoPlayerScreen.getAudioProgressText(screen).setText(text1);
        }
        // getAudioDurationText receives the current position, padded so that 9 seconds shows as
        // 0:09.
        String text = min + ":";
        if (sec < 10)
            text = text + "0";
        text = text + sec;
        VideoPlayerScreen.getAudioDurationText(screen).setText(text);
    }
}
