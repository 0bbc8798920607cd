/*
 * Writes a user row's checkbox state back to its user object, which the controller later reads to
 * build the group.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.vo.UserListVO;

final class UserCheckedChangeListener
	implements CompoundButton.OnCheckedChangeListener
{
	private final UserListVO user;
	final RecommendUserAdapter adapter;

	UserCheckedChangeListener(RecommendUserAdapter adapter, UserListVO user)
	{
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked)
	{
		// Every toggle is stored, including toggles on users that cannot be recommended. The save
		// step reads only this flag.
		if (isChecked)
		{
			user.setChecked(true);
		}
		else
		{
			user.setChecked(false);
		}
	}
}
