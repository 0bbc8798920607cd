/*
 * Explains on click why a user row cannot be used, as either a user who does not exist or one who
 * does not allow recommending.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.vo.UserListVO;

final class UserClickListener
	implements View.OnClickListener
{
	private final UserListVO user;
	final RecommendUserAdapter adapter;

	UserClickListener(RecommendUserAdapter adapter, UserListVO user)
	{
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View v)
	{
		// The existence check runs first, so a user who fails both checks gets only the "not
		// exists" message. Valid users get no message.
		if (!user.isExists())
		{
			AppUtils.showMessage(adapter.context, adapter.context.getResources()
				.getString(R.string.systemmessage), adapter.context
				.getResources()
				.getString(R.string.recommenduser_not_exists), 11, 0, false);
		}
		else if (!user.isRecommendongAllowed())
		{
			AppUtils.showMessage(adapter.context, adapter.context.getResources()
				.getString(R.string.systemmessage), adapter.context
				.getResources().getString(
					R.string.recommenduser_not_recommendable), 11, 0, false);
		}
	}
}
