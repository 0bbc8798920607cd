/*
 * Updates the gallery's image counter text on each page selection and records which pages have
 * been shown; the scroll callbacks are ignored.
 */
package unnamed;

import com.quaralin.activities.ImageGalleryViewPager;

public final class GalleryPageChangeListener implements PageChangeListener {

  final ImageGalleryViewPager pager;

  public GalleryPageChangeListener(ImageGalleryViewPager paramImageGalleryViewPager)
  {
    pager = paramImageGalleryViewPager;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }
  
  @Override
  public final void onPageScrolled(int paramInt, float paramFloat)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    try
    {
      // The counter is 1-based: selecting index 2 when there are 5 image URLs sets the text to
      // "3/5".
      ImageGalleryViewPager.getImageCountView(pager).setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(ImageGalleryViewPager.getDataVo(pager).getImage_url().size()).toString());
      // The seen list also stores 1-based positions, and the contains check keeps each page in the
      // list only once.
      if (!ImageGalleryViewPager.getSeenPositions(pager).contains(position + 1))
    	  ImageGalleryViewPager.getSeenPositions(pager).add(Integer.valueOf(position + 1));
    	
    }
    catch (Exception localException)
    {
    }

  }
}
