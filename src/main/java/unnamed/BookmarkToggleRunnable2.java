/*
 * Flips the bookmark state of the screen's current content and keeps three copies in step: the
 * database flag, the bookmark icon and the screen's data object. VideoPlayerReceiver runs it on
 * the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

// Toggle bookmark state on failure guard
final class BookmarkToggleRunnable2 implements Runnable {
	final VideoPlayerReceiver receiver;
	
	@Override
	public final void run() {
		// The database value decides the branch, so the new state is always the opposite of what
		// is stored, whatever the icon shows.
		if(AppDatabase.getInstance().isBookMarked(VideoPlayerScreen.getCid(receiver.screen))){
			AppDatabase.getInstance().saveBookmarkMarked(VideoPlayerScreen.getCid(receiver.screen), 0);
			VideoPlayerScreen.getBookmarkImage(receiver.screen).setImageResource(R.drawable.list_bookmark);
			receiver.screen.dataVO.setBookMarked(false);
		} else {
			AppDatabase.getInstance().saveBookmarkMarked(VideoPlayerScreen.getCid(receiver.screen), 1);
			VideoPlayerScreen.getBookmarkImage(receiver.screen).setImageResource(R.drawable.bookmark_filled_blue);
			receiver.screen.dataVO.setBookMarked(true);
		}
	}
	
	BookmarkToggleRunnable2(final VideoPlayerReceiver receiver){
		this.receiver = receiver;
	}
}
