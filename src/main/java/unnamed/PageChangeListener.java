package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change callbacks of a ViewPager, with the scroll callback taking position and offset only.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
	void onPageScrolled(int position, float positionOffset);

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		onPageScrolled(position, positionOffset);
	}
}
