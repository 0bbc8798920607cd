/*
 * Posted through the activity's handler on a likes/views list broadcast so that the content
 * adapter redraws its rows.
 */
package unnamed;

final class NotifyDataChangedRunnable implements Runnable {
	final ListActivityReceiver receiver;

	NotifyDataChangedRunnable(final ListActivityReceiver receiver) {
		this.receiver = receiver;
	}
	
	public final void run () {
		receiver.activity.getContentAdapter ().notifyDataSetChanged();
	}
}
