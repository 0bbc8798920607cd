/*
 * Shows the controller's filtered users as checkboxes and reads from that list live, so filtering
 * changes what the adapter returns. Each row gets a checked-change listener that writes the box
 * state back to the user. It also gets a click listener that explains why a user cannot be chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quaralin.vo.UserListVO;

public final class RecommendUserAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	final RecommendUserController controller;
	Context context;

	public RecommendUserAdapter(RecommendUserController controller, Context context)
	{
		super();
		this.controller = controller;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return controller.filteredUsers.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return getUser(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		UserListVO questionObj = getUser(position);

		// A new checkbox is built on every call and convertView is not reused, so nothing from a
		// recycled row carries over.
		CheckBox imageView = new CheckBox(context);
		((CheckBox) imageView).setTextColor(Color.BLACK);
		((CheckBox) imageView).setTypeface(controller.typeface);

		((CheckBox) imageView).setText(getUser(position).getName());

		// The stored checked state is applied only to users who exist and allow recommending. Any
		// other user's box keeps the CheckBox default, which is unchecked.
		if (questionObj.isExists()
			&& questionObj.isRecommendongAllowed())
		{
			if (questionObj.isChecked())
			{
				((CheckBox) imageView).setChecked(true);
			}
			else
			{
				((CheckBox) imageView).setChecked(false);
			}
		}

		((CheckBox) imageView).setOnCheckedChangeListener(new UserCheckedChangeListener(this, questionObj));

		((CheckBox) imageView).setOnClickListener(new UserClickListener(this, questionObj));
		return imageView;
	}

	/**
	 * Positions index into filteredUsers, not the full users list, and must be within its current
	 * size.
	 */
	private UserListVO getUser(int position)
	{
		return controller.filteredUsers.get(position);
	}
}
