/*
 * Brings the slide's hidden bars back as its scroll view scrolls. It acts only while the top bar
 * is not VISIBLE, and then only when the description end-point view has some part on screen or,
 * failing that, the title does while scrollX is less than scrollY. In those cases it runs the same
 * toggle as BarToggleClickListener. Since the top bar is never VISIBLE inside that block, an
 * INVISIBLE bar is always shown again and a GONE one is set to INVISIBLE, while scrolling with the
 * bars shown changes nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;

final class ScrollVisibilityListener2 implements DimensionListener {
	final SlideFragment fragment;

	ScrollVisibilityListener2(SlideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDimensionChanged(int scrollX, int scrollY) {
		Rect scrollBounds = new Rect();
		
		 if (fragment.topBar.getVisibility() != View.VISIBLE) {
			 // getLocalVisibleRect returns true when any part of the view is visible; the filled
			 // rectangle itself is never read.
			 if(fragment.endPointView.getLocalVisibleRect(scrollBounds)) {
				if (fragment.topBar.getVisibility() !=  View.INVISIBLE) {
					fragment.topBar.setVisibility(View.INVISIBLE);
					fragment.topBar.setAnimation(AnimationUtils.loadAnimation(fragment
							.getActivity(), R.anim.slide_bottom_to_top));
					
					fragment.bottomBar.setVisibility(View.GONE);
					fragment.bottomBar.setAnimation(AnimationUtils.loadAnimation(fragment
							.getActivity(), R.anim.shrink_to_bottom));

				} else if (fragment.topBar.getVisibility() != View.VISIBLE) {
					fragment.topBar.setVisibility(View.VISIBLE);
					fragment.topBar.setAnimation(AnimationUtils.loadAnimation(fragment
							.getActivity(), R.anim.slide_top_to_bottom));

					fragment.bottomBar.setAnimation(AnimationUtils.loadAnimation(fragment
							.getActivity(), R.anim.grow_from_bottom));
					fragment.bottomBar.setVisibility(View.VISIBLE);
				}
			} else if (fragment.titleView.getLocalVisibleRect(scrollBounds)){
				 if(scrollX < scrollY){
						if (fragment.topBar.getVisibility() !=  View.INVISIBLE) {
							fragment.topBar.setVisibility(View.INVISIBLE);
							fragment.topBar.setAnimation(AnimationUtils.loadAnimation(fragment
									.getActivity(), R.anim.slide_bottom_to_top));
							
							fragment.bottomBar.setVisibility(View.GONE);
							fragment.bottomBar.setAnimation(AnimationUtils.loadAnimation(fragment
									.getActivity(), R.anim.shrink_to_bottom));

						} else if (fragment.topBar.getVisibility() != View.VISIBLE) {
							fragment.topBar.setVisibility(View.VISIBLE);
							fragment.topBar.setAnimation(AnimationUtils.loadAnimation(fragment
									.getActivity(), R.anim.slide_top_to_bottom));

							fragment.bottomBar.setAnimation(AnimationUtils.loadAnimation(fragment
									.getActivity(), R.anim.grow_from_bottom));
							fragment.bottomBar.setVisibility(View.VISIBLE);
						}
				     }
				
			}
		
		
		 }  
			
	
		
	}

}
