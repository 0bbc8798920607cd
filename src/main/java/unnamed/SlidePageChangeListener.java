/*
 * Page listener for the slide pager. On each selection it updates the previous and next buttons,
 * records the current slide, scrolls the selected fragment to the top, refreshes the slide counter
 * and adds the 1-based slide number to the seen set.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.SlideDeckPagesActivity;

public final class SlidePageChangeListener implements PageChangeListener {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    public SlidePageChangeListener(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
	
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1) {

    }

    @Override
    public final void onPageSelected(int position) {
	// On the first page, the previous button is blanked and made unclickable rather than hidden.
	if (position == 0) {
	    SlideDeckPagesActivity.getPreviousButton(activity).setText("");
	    SlideDeckPagesActivity.getPreviousButton(activity).setClickable(false);
	} else {
	    SlideDeckPagesActivity.getPreviousButton(activity).setText(activity.getResources().getString(R.string.previous));
	    SlideDeckPagesActivity.getPreviousButton(activity).setVisibility(View.VISIBLE);
	    SlideDeckPagesActivity.getPreviousButton(activity).setClickable(true);
	}

	// The last index turns next into finish; with 5 slides, position 4 shows finish.
	if (position == SlideDeckPagesActivity.getSlides(activity).size() - 1) {
	    SlideDeckPagesActivity.getNextButton(activity).setText(activity.getResources().getString(R.string.finish));
	} else {
	    SlideDeckPagesActivity.getNextButton(activity).setText(activity.getResources().getString(R.string.next));
	}
	SlideDeckPagesActivity.setCurrentSlide(activity, position);
	
	// If the slide item list has no fragment at this index, the catch skips both the scroll and
	// the counter update.
	try {
	    ((SlideFragment) SlideDeckPagesActivity.getSlideItems(activity).get(position)).scrollToTop();
	    SlideDeckPagesActivity.getSlideCountText(activity).setText("Slide # " + (position + 1) + "/" + SlideDeckPagesActivity.getSlides(activity).size());
	} catch (Exception e) {
	}

	// Seen slides are stored 1-based and only once, so position 2 adds 3.
	if (!SlideDeckPagesActivity.getSeenSlides(activity).contains(position+1)) {
	    SlideDeckPagesActivity.getSeenSlides(activity).add(position + 1);
	}
    }

}
