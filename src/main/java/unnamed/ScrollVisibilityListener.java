package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Listen to scroll position changes and show top bar on scroll up
public final class ScrollVisibilityListener implements DimensionListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onDimensionChanged(final int scrollY, final int oldScrollY) {
		// Show top bar when scroll target view becomes visible
		final Rect rect = new Rect();
		// This acts only while the top bar is hidden. The upward-scroll check runs only when the
		// end-point image is not visible, so one event toggles at most once.
		if(VideoScreenActivity.getTopBar(activity).getVisibility() != View.VISIBLE){
			if(VideoScreenActivity.getDescriptionEndPointImage(activity).getLocalVisibleRect(rect)){
				VideoScreenActivity.toggleBars(activity);
			// A scrollY smaller than oldScrollY means the content scrolled up.
			}else if(VideoScreenActivity.getTitleEdit(activity).getLocalVisibleRect(rect) && scrollY < oldScrollY){
				VideoScreenActivity.toggleBars(activity);
			} 
		} 
	}

	public ScrollVisibilityListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
