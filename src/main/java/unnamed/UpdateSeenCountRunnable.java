/*
 * Runs on the UI thread for a seen-count refresh broadcast. It passes the row position and the
 * addMeToList flag from the broadcast bundle to the content adapter's updateRecommendCount.
 */
package unnamed;

final class UpdateSeenCountRunnable implements Runnable {
	private final int itemPosition;
	final ListActivityReceiver receiver;
	private final boolean addToList;

	UpdateSeenCountRunnable(final ListActivityReceiver receiver, final int itemPosition, final boolean addToList) {
		this.receiver = receiver;
		this.itemPosition = itemPosition;
		this. addToList = addToList;
	}

	public final void run () {
		receiver.activity.getContentAdapter ().updateRecommendCount (itemPosition, addToList);									
	}		
}
