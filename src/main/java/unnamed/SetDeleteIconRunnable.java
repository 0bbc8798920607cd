/*
 * Posted by GalleryBroadcastReceiver through the pager's handler; it switches the download icon to
 * the white delete image.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.ImageGalleryViewPager;

final class SetDeleteIconRunnable implements Runnable {

	final GalleryBroadcastReceiver receiver;

  SetDeleteIconRunnable(GalleryBroadcastReceiver galleryBroadcastReceiver)
  {
	  receiver = galleryBroadcastReceiver;
  }

  @Override
  public final void run()
  {
    ImageGalleryViewPager.getDownloadIcon(receiver.pager).setImageResource(R.drawable.delete_white);
  }
}
