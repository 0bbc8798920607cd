/*
 * Drag callbacks; ImageTouchListener reports start and end with the first pointer's x, and each
 * move as deltas.
 */
package unnamed;

public interface PanListener {

	/**
	 * Called when a drag moves.
	 * 
	 * @param dx
	 *            the horizontal delta since the last call
	 * @param dy
	 *            the vertical delta since the last call
	 */
	public void onDrag(float dx, float dy);
	
	/**
	 * Called when a drag starts.
	 */
	public void onDragStart(float startX);
	
	/**
	 * Called when a drag ends.
	 */
	public void onDragEnd(float startX);
}
