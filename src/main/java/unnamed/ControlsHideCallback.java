package unnamed;

import com.quaralin.activities.VideoPlayerScreen;

// Video view callback - updates visibility flag when controls hide
final class ControlsHideCallback implements ControlsHiddenListener {
	final VideoPrepareTask task;
	
	@Override
	public final void onControlsHidden() {
		// This only records that the controls are hidden; it does not hide anything itself.
		VideoPlayerScreen.setPlaybackFlag(task.screen, false);
	}

	ControlsHideCallback(final VideoPrepareTask task){
		this.task = task;
	}
}
