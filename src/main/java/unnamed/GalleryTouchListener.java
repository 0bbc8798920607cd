/*
 * Returns true for every touch event, so the view this listener is set on consumes all touches and
 * its own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.ImageGalleryViewPager;

public final class GalleryTouchListener implements View.OnTouchListener {

  final ImageGalleryViewPager pager;

  public GalleryTouchListener(ImageGalleryViewPager paramImageGalleryViewPager)
  {
    pager = paramImageGalleryViewPager;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
