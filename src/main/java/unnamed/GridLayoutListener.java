/*
 * Sizes a topic grid's columns once the grid's real width is known, then attaches the category
 * adapter with the measured height and unregisters itself, so the work runs on the first
 * successful layout pass only.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.GridView;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final GridView gridView;
	final TopicGridFragment fragment;

	GridLayoutListener(TopicGridFragment fragment, GridView gridView) {
		this.fragment = fragment;
		this.gridView = gridView;
	}

	@Override
	public final void onGlobalLayout() {
		try {

			if (fragment.listType.equalsIgnoreCase("tile")) {
				// Each column gets an equal share of the width left after a density-scaled margin:
				// a 720-pixel grid with 3 columns and a 60-pixel scaled margin gives (720 - 60) /
				// 3 = 220.
				gridView.setColumnWidth((gridView.getWidth() - (AppUtils.scaleForDensity(fragment.getActivity(), 30))) / fragment.columns);
			}
			else {
				gridView.setColumnWidth((gridView.getWidth() - (AppUtils.scaleForDensity(fragment.getActivity(), 20))) / fragment.columns);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(0);
			}

			gridView.setAdapter(new CategoryGridAdapter(fragment.getActivity(),
					fragment.categories, fragment.firstImageIndex,
					fragment.itemsPerPage, gridView.getHeight(),
					fragment.listType));
			// Removal comes after setAdapter; if anything earlier throws, the exception is
			// swallowed and the listener stays registered, so the next layout pass tries again.
			gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} catch (Exception e) {
		}
	}
}
