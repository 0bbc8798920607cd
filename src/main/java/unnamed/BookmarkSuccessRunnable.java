/*
 * Runs on the UI thread after a successful-bookmark broadcast and calls removeDeletedItem on the
 * activity's content adapter for the broadcast row position.
 */
package unnamed;

final class BookmarkSuccessRunnable implements Runnable {
	final ListActivityReceiver receiver;
	private final int itemPosition;

	BookmarkSuccessRunnable(final ListActivityReceiver receiver, final int itemPosition) {
		this.receiver = receiver;
		this.itemPosition = itemPosition;
	}

	public final void run () {
		receiver.activity.getContentAdapter ().removeDeletedItem (itemPosition);
	}												
}
