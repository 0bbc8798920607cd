/*
 * Click listener that each gallery page attaches to its image layout, holding the adapter and the
 * position of the page it was created for.
 */
package unnamed;

import android.view.View;

final class GalleryItemClickListener implements View.OnClickListener {

	private final int position;
	final GalleryPagerAdapter adapter;
  GalleryItemClickListener(GalleryPagerAdapter galleryPagerAdapter, int paramInt)
  {
	  adapter = galleryPagerAdapter;
		position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
	  adapter.items.get(position);
      
	  }
}
