package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.quaralin.activities.VideoScreenActivity;

// Seek bar listener for audio playback - seek position and update duration/progress labels
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoScreenActivity activity;
	
	// No action needed on start tracking
	@Override
	public final void onStartTrackingTouch(final SeekBar arg0) {
	}
	
	// Seek on user change and update the time labels
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if(fromUser){
			// Only user drags seek the service. Programmatic progress changes just refresh the
			// labels.
			VideoScreenActivity.getMediaService(activity).seekTo(progress);
		}
		
		// Current position
		int seconds = (progress / 1000) % 60;
        int minutes = progress / (60*1000) % 60;
        
        // Update total duration label once playback starts
        if(seconds > 0){
        	VideoScreenActivity.getBufferingText(activity).setVisibility(View.GONE);
        	int durationSeconds = ( VideoScreenActivity.getMediaService(activity).getDuration() / 1000) % 60;
            int durationMinutes = ( VideoScreenActivity.getMediaService(activity).getDuration() / (60*1000) % 60);
            String time = durationMinutes + ":";
			if (durationSeconds < 10) {
				time += "0";
			}
			time += durationSeconds;
			// Set total duration once playback starts
			VideoScreenActivity.getAudioDurationText(activity).setText(time);
        }
        
        // Format current position MM:SS
        String time = minutes + ":";
        if(seconds < 10) {
        	time += "0";
        }
        time += seconds;
        
        VideoScreenActivity.getProgressText(activity).setText(time);
	}

	// No action needed on stop tracking
	@Override
	public final void onStopTrackingTouch(final SeekBar arg0) {
	}

	public SeekBarListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
