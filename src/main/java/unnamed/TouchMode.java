/*
 * Gesture states of ImageTouchListener: idle, two-finger zoom or one-finger drag.
 */
package unnamed;

enum TouchMode {
	NONE, ZOOM, DRAG;
}
