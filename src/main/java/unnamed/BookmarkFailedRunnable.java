/*
 * Runs on the UI thread after a failed-bookmark broadcast and calls toggleBookmark on the
 * activity's content adapter for the stored row position.
 */
package unnamed;

final class BookmarkFailedRunnable implements Runnable {
	final ListActivityReceiver receiver;
	private final int itemPosition;

	BookmarkFailedRunnable(final ListActivityReceiver receiver, final int itemPosition) {
		this.receiver = receiver;
		this.itemPosition = itemPosition;
	}

	public final void run () {
		(receiver.activity.getContentAdapter ()).toggleBookmark (itemPosition);				
	}
}
