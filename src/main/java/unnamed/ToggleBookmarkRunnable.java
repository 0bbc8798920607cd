/*
 * Flips the bookmark of the current gallery content on the UI thread. It reads the stored state
 * from AppDatabase, then writes the opposite value, swaps the bookmark icon and updates the
 * pager's data object.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.ImageGalleryViewPager;

final class ToggleBookmarkRunnable implements Runnable {

	final GalleryBroadcastReceiver receiver;

  ToggleBookmarkRunnable(GalleryBroadcastReceiver galleryBroadcastReceiver)
  {
	  receiver = galleryBroadcastReceiver;
  }

  @Override
  public final void run()
  {
    // A bookmarked item is saved as 0 with the plain list_bookmark icon; an unmarked item is saved
    // as 1 with the filled blue icon.
    if (AppDatabase.getInstance().isBookMarked(ImageGalleryViewPager.getCid(receiver.pager)))
    {
    	AppDatabase.getInstance().saveBookmarkMarked(ImageGalleryViewPager.getCid(receiver.pager),0);
        ImageGalleryViewPager.getBookmarkIcon(receiver.pager).setImageResource(R.drawable.list_bookmark);
        ImageGalleryViewPager.getDataVo(receiver.pager).setBookMarked(false);
    }
    else
    {
		AppDatabase.getInstance().saveBookmarkMarked(ImageGalleryViewPager.getCid(receiver.pager),1);
        ImageGalleryViewPager.getBookmarkIcon(receiver.pager).setImageResource(R.drawable.bookmark_filled_blue);
        ImageGalleryViewPager.getDataVo(receiver.pager).setBookMarked(true);
    }
  }
}
