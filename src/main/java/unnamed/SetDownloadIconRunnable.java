/*
 * Sets the gallery pager's download icon back to the white downloads image; it must run on the UI
 * thread because it changes a view.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.ImageGalleryViewPager;

public final class SetDownloadIconRunnable implements Runnable {

  final ImageGalleryViewPager pager;

  public SetDownloadIconRunnable(ImageGalleryViewPager paramImageGalleryViewPager)
  {
    pager = paramImageGalleryViewPager;
  }

  @Override
  public final void run()
  {
    ImageGalleryViewPager.getDownloadIcon(pager).setImageResource(R.drawable.downloads_white);
  }
}
