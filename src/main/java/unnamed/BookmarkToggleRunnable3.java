/*
 * Flips the bookmark state of the receiver's activity's current content. The stored database flag,
 * the bookmark icon and the in-memory content object are switched together so they stay
 * consistent.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

final class BookmarkToggleRunnable3 implements Runnable {
	final DownloadEventReceiver receiver;
	BookmarkToggleRunnable3(DownloadEventReceiver downloadEventReceiver)
	{
		this.receiver = downloadEventReceiver;
	}
	@Override
	public final void run() {
		// The stored flag picks the direction: when it is set, 0 is saved to unmark; otherwise 1
		// is saved to mark.
		if (AppDatabase.getInstance().isBookMarked(VideoScreenActivity.getCid(receiver.activity))) {
			AppDatabase.getInstance().saveBookmarkMarked(VideoScreenActivity.getCid(receiver.activity), 0);
			VideoScreenActivity.getBookmarkImage(receiver.activity).setImageResource(R.drawable.list_bookmark);
			receiver.activity.currentContent.setBookMarked(false);
		} else {
			AppDatabase.getInstance().saveBookmarkMarked(VideoScreenActivity.getCid(receiver.activity), 1);
			VideoScreenActivity.getBookmarkImage(receiver.activity).setImageResource(R.drawable.bookmark_filled_blue);
			receiver.activity.currentContent.setBookMarked(true);
		}
	}
}
