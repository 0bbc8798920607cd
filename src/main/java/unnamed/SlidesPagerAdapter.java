/*
 * Pager adapter that takes its page count from the slides list and builds a new slide fragment for
 * each requested position, passing the position as a bundle argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaralin.activities.SlideDeckPagesActivity;
import com.quaralin.vo.SlidesVO;

import java.util.ArrayList;

public final class SlidesPagerAdapter extends TabFragmentAdapter {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    /** ArrayList to hold slide items **/
    ArrayList<SlidesVO> slides;

    public SlidesPagerAdapter(SlideDeckPagesActivity slideDeckPagesActivity, FragmentManager fm, ArrayList slides) {
	super(fm);
	this.activity = slideDeckPagesActivity;
	this.slides = slides;
	SlideDeckPagesActivity.setSlideItems(activity, new ArrayList());
    }

    @Override
    public final Fragment getItem(int position) {
	SlideFragment fragment = new SlideFragment();
	Bundle args = new Bundle();
	args.putInt("position", position);
	fragment.setArguments(args);
	// Fragments are appended in the order getItem is called, so a list index matches the page
	// position only if the calls arrive in position order.
	SlideDeckPagesActivity.getSlideItems(activity).add(fragment);
	return fragment;
    }

    @Override
    public final int getCount() {
	return this.slides.size();
    }

}
