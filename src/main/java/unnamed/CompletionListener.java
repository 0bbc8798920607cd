/*
 * Completion handler for the video view that VideoPrepareTask sets up: when a video ends it leaves
 * full screen if needed, hides the video container, shows the detail layout and recommendations,
 * and releases the video view.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

// Video completion listener - handles full-screen layout and resets the player views
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPrepareTask task;
	
	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Full screen is detected by the video view's height equalling the display height; only
		// then is setFullScreenStatic called.
		if(VideoPlayerScreen.getVideoView(task.screen).getLayoutParams().height == task.screen.getWindowManager().getDefaultDisplay().getHeight()){
			VideoPlayerScreen.getVideoViewContainer(task.screen).setVisibility(View.GONE);
			VideoPlayerScreen.setFullScreenStatic(task.screen);
		}
		
		VideoPlayerScreen.getVideoViewContainer(task.screen).setVisibility(View.GONE);
		VideoPlayerScreen.getVideoLayout(task.screen).setVisibility(View.VISIBLE);
		VideoPlayerScreen.getRecommendSection(task.screen).setVisibility(View.VISIBLE);
		VideoPlayerScreen.setPlaybackFlag(task.screen, true);
		// VideoPrepareTask creates a new controller for the next playback, so dropping this
		// reference before release loses nothing.
		task.screen.mediaController = null;
		VideoPlayerScreen.getVideoView(task.screen).release();
	}
	
	CompletionListener(final VideoPrepareTask task){
		this.task = task;
	}
}
