package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;

import com.quaralin.activities.VideoPlayerScreen;

// Async task that starts video playback on the UI thread
public final class VideoPrepareTask extends AsyncTask {
	final VideoPlayerScreen screen;
	String url = "";
	
	@Override
	protected final Object doInBackground(final Object... arg0) {
		// No background work is done; all setup happens in onPostExecute on the UI thread.
		return null; // URL passed via constructor, no background work needed
	}

	@Override
	protected final void onPostExecute(final Object arg0) {
		try {
			// Initialize media controller and start playback with the given URL
			screen.mediaController = new MediaController(screen);
			screen.mediaController.setAnchorView(VideoPlayerScreen.getVideoView(screen));
			VideoPlayerScreen.getVideoView(screen).setControlsHiddenListener(new ControlsHideCallback(this));
			VideoPlayerScreen.getVideoView(screen).setVideoUri(Uri.parse(this.url));
			VideoPlayerScreen.getVideoView(screen).setMediaController(screen.mediaController);
			VideoPlayerScreen.getVideoView(screen).requestFocus();
			// Playback is started before the prepared, completion and error listeners are
			// attached.
			VideoPlayerScreen.getVideoView(screen).start();
			VideoPlayerScreen.getVideoView(screen).setOnPreparedListener(new PreparedListener(this));
			VideoPlayerScreen.getVideoView(screen).setOnCompletionListener(new CompletionListener(this));
			VideoPlayerScreen.getVideoView(screen).setOnErrorListener(new ErrorListener(this));
		}
		catch (Exception e) {
			Log.e("Error", e.getMessage());
			Toast.makeText(screen, "Can't play this video, Please try again", Toast.LENGTH_LONG).show();
			screen.finish();
			e.printStackTrace();
		}
	}

	// Before execution: pass
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	// Constructor: store URL for playback
	public VideoPrepareTask(final VideoPlayerScreen scr,final String videoUrl) {
		super();
		this.screen = scr;
		this.url = videoUrl;
	}
}
