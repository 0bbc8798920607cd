package unnamed;

import android.media.MediaPlayer;

// Video error listener - reports the error as not handled
final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPrepareTask task;
	
	@Override
	public final boolean onError(final MediaPlayer arg0, final int arg1, final int arg2) {
		// Returning false reports the error as unhandled, so MediaPlayer calls the completion
		// listener next.
		return false;
	}
	
	ErrorListener(final VideoPrepareTask task){
		this.task = task;
	}
}
