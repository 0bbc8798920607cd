package unnamed;

/**
 * Told by a scrolling view of each change of its vertical scroll offset.
 */
public interface DimensionListener {
    void onDimensionChanged(int scrollY, int oldScrollY);
}
