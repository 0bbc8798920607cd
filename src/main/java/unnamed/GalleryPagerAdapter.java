/*
 * Builds one gallery page per GalleryImagesVO. Each page inflates the item layout, points the
 * pager's shared captionView at its own caption, starts an image load through ImageLoadManager and
 * attaches a GalleryItemClickListener. Pages are added to and removed from the container directly.
 * isViewFromObject compares by identity because instantiateItem returns the inflated view itself
 * as the page key.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ImageGalleryViewPager;
import com.quaralin.imageloader.ImageZoomView;
import com.quaralin.vo.GalleryImagesVO;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends BasePagerAdapter {

  LayoutInflater   inflater;
  final ImageGalleryViewPager pager;
  Context context;
  ArrayList<GalleryImagesVO> items;
  private ImageLoadManager   imageLoader;
  int                        screenWidth;
  int  imageHeight;

  public GalleryPagerAdapter(ImageGalleryViewPager activity,Context context,ArrayList list)
  {
    pager = activity;
    this.context = context;
    items = list;
    imageLoader = new ImageLoadManager(context);
    this .screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    // The image height is the full display width at a 16:9 ratio, computed before the width is
    // reduced; a 1080-pixel-wide display gives 9*1080/16 = 607.
    this .imageHeight = (9 * this .screenWidth / 16);
    // The stored width then loses a 30-unit margin scaled for screen density.
    this .screenWidth -= AppUtils.scaleForDensity(context, 30);
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  @Override
  public final int getCount()
  {
    return items.size();
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View view = inflater.inflate(R.layout.imagegallery_item, container, false);
    ImageZoomView imgDisplay = (ImageZoomView)view.findViewById(R.id.image);
    // captionView is reassigned on every instantiation, so it always refers to the caption of the
    // most recently built page.
    pager.captionView = (TextView)view.findViewById(R.id.imgDescription);
    pager.captionView.setVisibility(View.VISIBLE);
    // The bottom padding of thumbnail size plus 5 density-scaled units lifts the caption text
    // above an area the height of the thumbnails.
    pager.captionView.setPadding(0, 0, 0, ImageGalleryViewPager.getThumbnailSize(pager) + AppUtils.scaleForDensity(context, 5));
    RelativeLayout imageLayout = (RelativeLayout)view.findViewById(R.id.imageLayout);
    pager.captionView.setText(((GalleryImagesVO)items.get(position)).getImage_caption());
    pager.captionView.setTypeface(pager.lightTypeface);
    // Empty or "NA" URLs skip the load and leave the view as inflated. The cache key joins the
    // item id with the pager's list position, so id 12 at list position 3 gives "123".
    if ((!((GalleryImagesVO)items.get(position)).getImage_url().equals("")) && (!((GalleryImagesVO)items.get(position)).getImage_url().equalsIgnoreCase("NA")))
      imageLoader.load(imgDisplay, new StringBuilder(String.valueOf(((GalleryImagesVO)items.get(position)).getId())).append(ImageGalleryViewPager.getListPosition(pager)).toString(), ((GalleryImagesVO)items.get(position)).getImage_url(), 0, 0, 291, true, R.drawable.list_video_image_notloaded, true, true, "/ListImages");
    container.addView(view);
    imageLayout.setOnClickListener(new GalleryItemClickListener(this, position));
    return view;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
