/*
 * Supplies the category selector rows for a ListActivity. Each row shows a category name in the
 * light font beside a square icon sized from AppState, and clicking it hands the category to a
 * CategorySwitchClickListener. Rows read directly from the list passed to the constructor, so
 * later changes to that list appear on the next refresh.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

/**
 * An extension of the BaseAdapter class. The list is populated with the categories.
 * Clicking on an item opens the content list of that category.
 */
public final class CategoryAdapter extends BaseAdapter {
	final ListActivity activity;
	LayoutInflater inflater;
	ArrayList<CategoryVO> categories;

	/**
	 * The list argument is raw-typed; elements are cast to CategoryVO only when a row is built, so
	 * a non-CategoryVO element fails in getView.
	 */
	public CategoryAdapter(ListActivity activity, ArrayList categories) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.categories = new ArrayList<CategoryVO>();
		this.categories = categories;
	}

	public final int getCount() {
		return categories.size();
	}

	public final Object getItem(int position) {
		return categories.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list changes.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		final CategoryVO item = (CategoryVO) getItem(position);
		// A fresh row is inflated on every call and convertView is not reused.
		convertView = inflater.inflate(R.layout.inflatedselector, null);
		final TextView textview = (TextView) convertView.findViewById(R.id.headerdesc);
		ImageThumbLayout imagethumblayout = (ImageThumbLayout) convertView.findViewById(R.id.imageicon);
		// The same AppState value sets both width and height, keeping the icon square.
		imagethumblayout.getLayoutParams().width = AppState.getInstance().pageCount;
		imagethumblayout.getLayoutParams().height = AppState.getInstance().pageCount;
		textview.setTypeface(ListActivity.fontLight);
		textview.setText(item.getName());
		convertView.setOnClickListener(new CategorySwitchClickListener(this, item));
		return convertView;
	}

}
