/*
 * On page selection, deselects every dot ImageView in dotsContainer except the selected page's,
 * selects that one, and stores page in currentPage.
 */
package unnamed;

import android.widget.ImageView;

import com.quaralin.activities.GridActivity;

public final class GridPageChangeListener
implements PageChangeListener {
    final GridActivity activity;

    public GridPageChangeListener(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int page, float offset) {
    }

    public final void onPageSelected(int page) {
        // Dots are found by Integer tags 0 to pageCount minus 1; with pageCount 3 and page 1, dots
        // 0 and 2 are cleared and dot 1 is selected.
        for (int i = 0; i < this.activity.categoryPagerAdapter.pageCount; ++i) {
            if (i == page) continue;
            ((ImageView)this.activity.dotsContainer.findViewWithTag((Object)i)).setSelected(false);
        }
        ((ImageView)this.activity.dotsContainer.findViewWithTag((Object)page)).setSelected(true);
        this.activity.currentPage = page;
    }
}
