/*
 * Splits a category list into pages of grid fragments. The constructor works out items per page
 * with the same density and list-type rules and resources as TopicGridFragment, and the page count
 * by rounding up. getItem creates a TopicGridFragment for one page, passing the whole list, the
 * page's first index and how many items the page holds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaralin.R;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

public final class TopicPagerAdapter extends FragmentStatePager {

	private ArrayList<CategoryVO> categories;
	private Resources resources;
	private Context context;
	private int itemsPerPage = 0;
	public int pageCount = 0;
	String listType = "";

	public TopicPagerAdapter(Context context, FragmentManager fm,
			ArrayList<CategoryVO> categories, Resources resources, String type) {
		super(fm);
		this.categories = categories;
		this.resources = resources;
		this.context = context;
		this.listType = type;
		// A null list still gives one page of one item.
		if (this.categories == null) {
			this.itemsPerPage = 1;
			this.pageCount = 1;
		} else {
			int totalCount = this.categories.size();

			int numRows = 0;

			boolean islargedevice = !AppUtils.getDensityName(context).equals(
					"xhdpi")
					&& !listType.equalsIgnoreCase("tile");
			if (islargedevice) {
				numRows = resources.getInteger(R.integer.num_rows_for_medium_device);
			} else {
				numRows = resources.getInteger(R.integer.num_rows_for_large_device);
			}
			int num_cols_for_grid = 0;
			if (listType.equalsIgnoreCase("tile")) {
				num_cols_for_grid = resources
						.getInteger(R.integer.num_cols_for_tile);
			} else {
				num_cols_for_grid = resources
						.getInteger(R.integer.num_cols_for_grid);
			}

			int imagePerPage = num_cols_for_grid * numRows;
			// Ceiling division: 25 categories at 12 per page give 25 / 12 = 2 full pages plus 1
			// for the remainder, so 3 pages, and an empty list gives 0.
			int modCount = (int) (totalCount / imagePerPage);
			int pageCount = modCount;

			if (totalCount % imagePerPage != 0) {
				pageCount++;
			}
			this.itemsPerPage = (int) imagePerPage;
			this.pageCount = (int) pageCount;
		}
	}

	@Override
	public final Fragment getItem(int position) {
		Bundle args = new Bundle();
		// Index of the page's first category: page 2 at 12 per page starts at 24.
		args.putInt("firstImage", position * itemsPerPage);
		int imageCount = itemsPerPage;
		// The last page holds the remainder, and an even split leaves the full count: 25
		// categories at 12 per page put 1 on the third page.
		if (position == pageCount - 1 && categories != null) {
			int calculatedCount = categories.size() % itemsPerPage;
			if (calculatedCount > 0)
				imageCount = calculatedCount;
		}
		args.putInt("imageCount", imageCount);
		args.putString("catListType", listType);
		args.putSerializable("topicList", categories);
		TopicGridFragment tf = new TopicGridFragment();
		tf.setArguments(args);
		return tf;
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

}
