/*
 * Connection callback for the audio playback service used by VideoScreenActivity. On connect it
 * stores the service taken from the binder and restores the seek bar if the service already holds
 * this content. When AppState's isUpgradeDialogShown flag is set, it either restarts playback for
 * this content or toggles it. The flag is then cleared and the bound state recorded; a disconnect
 * only clears the bound state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Service connection for audio playback (VideoScreenActivity variant)
public final class PlayerServiceConnection2 implements ServiceConnection {
	final VideoScreenActivity activity;
	
	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		// The cast requires the binder to be a MediaPlayerBinder; any other binder throws
		// ClassCastException here.
		final MediaPlayerBinder binder = (MediaPlayerBinder)service;
		VideoScreenActivity.setMediaService(activity, binder.getService());
	
		// Refresh progress if audio playing for this content
		if((VideoScreenActivity.getMediaService(activity).isPlaying() || VideoScreenActivity.getMediaService(activity).getCurrentPosition() > 0) &&
				VideoScreenActivity.getMediaService(activity).getContentId().equalsIgnoreCase(VideoScreenActivity.getCid(activity))){
			// The seek bar is set up only when the service is playing or has a position above zero
			// and its content id matches this activity's, compared ignoring case.
			VideoScreenActivity.setupAudioSeekBarFor(activity);
		}
		
		// Service holds other content: unbind and play this content
		if(!VideoScreenActivity.getMediaService(activity).getContentId().equalsIgnoreCase(VideoScreenActivity.getCid(activity)) 
				&& AppState.getInstance().isUpgradeDialogShown == true){
   
			activity.unbindService(VideoScreenActivity.getServiceConnection(activity));

			// This check repeats the outer condition, so within this branch the pause icon is
			// always set before playAudioFor runs.
			if(AppState.getInstance().isUpgradeDialogShown == true){
				VideoScreenActivity.getNewPlayAudioImage(activity).setImageResource(R.drawable.audiopause);
			}

			VideoScreenActivity.playAudioFor(activity);
		} else if(!VideoScreenActivity.getMediaService(activity).isPlaying() && AppState.getInstance().isUpgradeDialogShown == true) {
			// Same content, not playing
			VideoScreenActivity.toggleAudioFor(activity);
		}
		
		// Clearing the flag means a later reconnect only refreshes the seek bar instead of
		// starting or toggling playback again.
		AppState.getInstance().isUpgradeDialogShown = false;
		
		VideoScreenActivity.setServiceBound(activity, true);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName arg0) {
		VideoScreenActivity.setServiceBound(activity, false);
	}
	
	public PlayerServiceConnection2(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
