/*
 * Handles the binding of the media player service for the video screen. It stores the service on
 * the screen, then compares the service's content id with the screen's cid. That comparison
 * decides whether to restore the playback widget, unbind and show a chooser, or start audio. It
 * reads and then clears the shared isUpgradeDialogShown flag, and records the bound state on the
 * screen.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class PlayerServiceConnection implements ServiceConnection {
	final VideoPlayerScreen screen;

	public PlayerServiceConnection(VideoPlayerScreen parent) {
		this.screen = parent;
	}


	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the service's onBind to return a MediaPlayerBinder.
		MediaPlayerBinder binder = (MediaPlayerBinder)service;
		VideoPlayerScreen.setMediaPlayerService(screen,binder.getService());
		//if the same cid is playing or has a position, set up the widget
		if((VideoPlayerScreen.getMediaPlayerService(screen).isPlaying() || VideoPlayerScreen.getMediaPlayerService(screen).getCurrentPosition() > 0) && VideoPlayerScreen.getMediaPlayerService(screen).getContentId().equalsIgnoreCase(VideoPlayerScreen.getCid(screen)))
		{
			VideoPlayerScreen.setWidgetStatic(screen);
		}
		//if a different cid is playing, unbind and show the chooser

		if(!VideoPlayerScreen.getMediaPlayerService(screen).getContentId().equalsIgnoreCase(VideoPlayerScreen.getCid(screen)) && AppState.getInstance().isUpgradeDialogShown){
			// For different content while the upgrade-dialog flag is set, unbinds through the
			// screen's stored connection and shows the chooser.
			screen.unbindService(VideoPlayerScreen.getServiceConnection(screen));
			VideoPlayerScreen.showChooserStatic(screen);
		}else if(!VideoPlayerScreen.getMediaPlayerService(screen).isPlaying() ){
			//coming from the upgrade dialog with no audio playing
			if(AppState.getInstance().isUpgradeDialogShown){
				VideoPlayerScreen.playAudioStaticPost(screen);
			}
		}else if(!VideoPlayerScreen.getMediaPlayerService(screen).getContentId().equalsIgnoreCase(VideoPlayerScreen.getCid(screen)) && VideoPlayerScreen.getMediaPlayerService(screen).isPlaying() && VideoPlayerScreen.isChooserShown(screen)){

			// Reached only when the service is playing, so a different cid with the chooser shown
			// starts this screen's audio.
			VideoPlayerScreen.playAudioStatic(screen);
		}
		if(VideoPlayerScreen.getMediaPlayerService(screen).getContentId().equalsIgnoreCase(VideoPlayerScreen.getCid(screen)))
		{
			VideoPlayerScreen.getAudioLayout(screen).setVisibility(View.VISIBLE);
			VideoPlayerScreen.getPlayButtonSection(screen).setVisibility(View.GONE);
		}
		// The flag is cleared only after every branch has read it, so each bind uses up one
		// upgrade-dialog signal.
		AppState.getInstance().isUpgradeDialogShown = false;
		VideoPlayerScreen.setServiceBound(screen,true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Called when the connection to the service is lost; only the bound flag is reset, and the
		// stored service reference stays.
		VideoPlayerScreen.setServiceBound(screen,false);
	}

}
