/*
 * Adds 1 to the gallery pager's watched-time counter each time it fires, so the count reflects the
 * number of timer periods elapsed.
 */
package unnamed;

import com.quaralin.activities.ImageGalleryViewPager;

import java.util.TimerTask;

public final class SlideTimerTask extends TimerTask {

  final ImageGalleryViewPager pager;

  public SlideTimerTask(ImageGalleryViewPager paramImageGalleryViewPager)
  {
    pager = paramImageGalleryViewPager;
  }

  @Override
  public final void run()
  {
    ImageGalleryViewPager.setWatchedTime(pager, 1L + ImageGalleryViewPager.getWatchedTime(pager));
  }
}
