/*
 * Returns the ListActivity list to its first row, hides the go-to-top button and shows the top
 * bar; any exception is swallowed.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

public final class ScrollToTopClickListener implements View.OnClickListener {
	final ListActivity activity;

	public ScrollToTopClickListener(ListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		try {
			// Long lists first jump near the top so the smooth scroll is short: row 3 if the first
			// visible row is past 4, else row 2. Lists of 4 or fewer rows scroll directly.
			if (ListActivity.getCategoryListView(activity).getCount() > 4) {
				if (ListActivity.getFirstVisibleItem(activity) > 4) {
					ListActivity.getCategoryListView(activity).setSelection(3);
				} else {
					ListActivity.getCategoryListView(activity).setSelection(2);
				}
				ListActivity.getCategoryListView(activity).smoothScrollToPosition(0);
			} else {
				ListActivity.getCategoryListView(activity).smoothScrollToPosition(0);
			}
			ListActivity.getGotoTopImage(activity).setVisibility(View.GONE);
			ListActivity.getTopBarLayout(activity).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
}
