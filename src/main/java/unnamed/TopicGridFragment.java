/*
 * Shows one page of topic categories as a grid. onCreate reads the page arguments written by
 * TopicPagerAdapter and works out the column count and items per page from integer resources.
 * onCreateView only sets the column count and leaves sizing and the adapter to GridLayoutListener,
 * which reads these fields after the grid has been laid out.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaralin.R;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

public final class TopicGridFragment extends Fragment {

	String listType = "";
	ArrayList<CategoryVO> categories;
	int firstImageIndex = 0;
	int pageNumber;
	int itemsPerPage = -1;
	int columns;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		pageNumber = args != null ? args.getInt("num") : 0;
		// Without arguments the type defaults to grid; when arguments exist they must hold
		// catListType, since listType is dereferenced below.
		listType = args != null ? args.getString("catListType") : "grid";
		if (args != null) {
			categories = (ArrayList<CategoryVO>) args
					.getSerializable("topicList");
			firstImageIndex = args.getInt("firstImage");
		}

		int numRows = 0;

		// Grid lists on any density but xhdpi use the medium-device row count, while tile lists
		// and xhdpi use the large-device one, the same rule TopicPagerAdapter applies.
		boolean islargedevice = !AppUtils.getDensityName(getActivity()).equals(
				"xhdpi")
				&& !listType.equalsIgnoreCase("tile");
		if (islargedevice) {
			numRows = getResources().getInteger(
					R.integer.num_rows_for_medium_device);
		} else {
			numRows = getResources().getInteger(
					R.integer.num_rows_for_large_device);
		}
		if (listType.equalsIgnoreCase("tile")) {
			columns = getResources().getInteger(R.integer.num_cols_for_tile);
		} else {
			columns = getResources().getInteger(R.integer.num_cols_for_grid);
		}

		itemsPerPage = columns * numRows;
		// Rounds the first index down to a page start: with 12 per page, index 17 becomes 12 * (17
		// / 12) = 12.
		firstImageIndex = itemsPerPage * (firstImageIndex / itemsPerPage);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gridview, container, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setNumColumns(columns);

		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GridLayoutListener(this, gridView));
		return rootView;
	}

}
