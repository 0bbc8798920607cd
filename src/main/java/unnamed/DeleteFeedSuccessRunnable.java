/*
 * Runs on the UI thread after a successful-delete broadcast and calls deleteItem on the content
 * adapter for the broadcast row position.
 */
package unnamed;

final class DeleteFeedSuccessRunnable implements Runnable {
	final ListActivityReceiver receiver;
	private final int itemPosition;

	DeleteFeedSuccessRunnable(final ListActivityReceiver receiver, final int itemPosition) {
		this.receiver = receiver;
		this.itemPosition = itemPosition;			
	}

	public final void run () {
		receiver.activity.getContentAdapter ().deleteItem (itemPosition);					
	}			
}
