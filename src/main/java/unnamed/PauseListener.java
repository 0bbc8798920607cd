package unnamed;

/**
 * Told by CustomVideoView when playback is paused through pause().
 */
public interface PauseListener {
    void onPaused();
}
