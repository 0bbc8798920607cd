package unnamed;

/**
 * Told by ImageTouchListener of a double tap.
 */
public interface TapListener {
    void onTap();
}
