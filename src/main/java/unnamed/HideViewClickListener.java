/*
 * Dismisses the gallery's training overlay: it hides the overlay, applies the fade_in_stop
 * animation and clears the shared AppState.isLoaded flag.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.ImageGalleryViewPager;

public final class HideViewClickListener implements View.OnClickListener {

  final ImageGalleryViewPager pager;

  public HideViewClickListener(ImageGalleryViewPager paramImageGalleryViewPager)
  {
    pager = paramImageGalleryViewPager;
  }

  @Override
  public final void onClick(View paramView)
  {
    try
    {
      ImageGalleryViewPager.getTrainingOverlay(pager).setVisibility(View.GONE);
      Animation localAnimation = AnimationUtils.loadAnimation(pager, R.anim.fade_in_stop);
      ImageGalleryViewPager.getTrainingOverlay(pager).setAnimation(localAnimation);
      // isLoaded lives on the AppState singleton, so clearing it here is seen by every screen that
      // reads it.
      AppState.getInstance().isLoaded = false;
    }
    catch (Exception localException)
    {
    }
  }
}
