package unnamed;

/**
 * Told by the video view when its playback controls are hidden.
 */
public interface ControlsHiddenListener {
    void onControlsHidden();
}
