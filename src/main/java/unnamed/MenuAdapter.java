/*
 * Supplies the rows of the side menu list from a fixed list of five localized titles, each drawn
 * with an icon and given a click listener that routes by title text. MenuFragment creates it in
 * onActivityCreated, and each row reads the fragment's resources and lightTypeface, so the
 * fragment's views and typefaces must already be set up.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter {
	final MenuFragment fragment;
	LayoutInflater inflater;
	ArrayList<String> menuItems;

	public MenuAdapter(MenuFragment menufragment) {
		fragment = menufragment;
		// Insertion order is the on-screen order; MenuItemClickListener matches rows by title
		// text, not by position.
		menuItems = new ArrayList<String>();
		inflater = LayoutInflater.from(fragment.getActivity());
		menuItems.add(fragment.getResources().getString(R.string.home));
		menuItems.add(fragment.getResources().getString(R.string.bookmarked_text));
		menuItems.add(fragment.getResources().getString(R.string.about));
		menuItems.add(fragment.getResources().getString(R.string.support));
		menuItems.add(fragment.getResources().getString(R.string.logout));
	}

	@Override
	public final int getCount() {
		return menuItems.size();
	}

	@Override
	public final Object getItem(int i) {
		return menuItems.get(i);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are the positions, 0 to 4 for the five titles added in the constructor.
		return position;

	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// falls back to the given view if inflating fails
		View itemView = view;
		// Each call inflates a fresh row from R.layout.inflatedselector; the passed-in view is not
		// bound to.
		try {
			String categoryName = (String) getItem(i);
			itemView = inflater.inflate(R.layout.inflatedselector, null);
			TextView headerDesc = (TextView) itemView.findViewById(R.id.headerdesc);
			ImageThumbLayout setImageIcon = (ImageThumbLayout) itemView.findViewById(R.id.imageicon);
			setImageIcon.setVisibility(View.VISIBLE);
			final BitmapLoader mImageLoader;
			int drawable;
			headerDesc.setPadding(0, 10, 0, 10);
			headerDesc.setTextColor(Color.WHITE);
			mImageLoader = new BitmapLoader(fragment.getActivity());
			headerDesc.setTypeface(fragment.lightTypeface);
			// Icon is picked by case-insensitive match against resource strings; for example a row
			// titled with R.string.logout gets logout_white, feedback and support share one icon,
			// and a title matching no branch gets 0.
			if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.home))) {
				drawable = R.drawable.livefeeds_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.bookmarked_text))) {
				drawable = R.drawable.bookmark_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.my_downloads))) {
				drawable = R.drawable.downloads_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.settings))) {
				drawable = R.drawable.settings_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.about))) {
				drawable = R.drawable.about_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.logout))) {
				drawable = R.drawable.logout_white;
			} else if (categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.feedback))
					|| categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.support))) {
				drawable = R.drawable.feedback;
			} else {
				drawable = 0;
			}
			categoryName.equalsIgnoreCase(fragment.getResources().getString(R.string.notifications));
			headerDesc.setText(categoryName);
			// The icon resource is loaded through a BitmapLoader created for this row rather than
			// set directly on the view.
			mImageLoader.enqueue(setImageIcon, drawable, 0, 0);
			itemView.setBackgroundResource(R.drawable.button_pressed);
			// Each row gets its own listener holding its title, so a tap is routed by text in
			// MenuItemClickListener.
			itemView.setOnClickListener(new MenuItemClickListener(this, categoryName));
		} catch (Exception exception) {
		// On any failure the error is logged and itemView is returned as it stands: the given view
		// if inflating failed, otherwise a partly filled inflated row.
		AppUtils.logError(9078,
		(new StringBuilder("Error in getView() SampleListFragment :"))
		.append(exception.toString()).toString(), AppState
		.getInstance().getDeviceId(fragment.getActivity()),
		fragment.getActivity(), exception);
		}
		return itemView;
	}

}
