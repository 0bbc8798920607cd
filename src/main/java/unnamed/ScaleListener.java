/*
 * Pinch callback; ImageTouchListener passes the ratio of current to previous finger spacing.
 */
package unnamed;

import android.graphics.PointF;

public interface ScaleListener {

	/**
	 * Called when a pinch changes the scale.
	 * 
	 * @param scale
	 *            the scale factor
	 * @param scaleFocus
	 *            the position of the first pointer
	 */
	public void onScale(float scale, PointF scaleFocus);
}
