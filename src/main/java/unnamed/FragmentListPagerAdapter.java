/*
 * Pager adapter backed by a caller-supplied fragment list: getItem returns the fragment at the
 * position and getCount returns the list size, so positions must lie within the list or get
 * throws.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaralin.activities.TestimonialScreen;

import java.util.List;

public final class FragmentListPagerAdapter extends TabFragmentAdapter {
    /** * List to hold the Fragments */
    private List<Fragment> fragments;
    
    /** * Handle to activity.*/
    final TestimonialScreen activity;
    public FragmentListPagerAdapter(TestimonialScreen testimonialScreen, FragmentManager fm, List fragments) {
	super(fm);
	this.activity = testimonialScreen;
	this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
	return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
	return this.fragments.size();
    }

}
