/*
 * Dismisses the confirm dialog of the given ListActivity, looking it up through the activity's
 * static accessor each time a click arrives.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

public final class CancelDialogClickListener implements View.OnClickListener {

	final ListActivity activity;

	public CancelDialogClickListener(ListActivity listactivity)
	{
		this.activity = listactivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		ListActivity.getConfirmDialog(this.activity).dismiss();
	}
}
