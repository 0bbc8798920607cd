// Stand-in for the SlidingMenu library's SlidingFragmentActivity, written from its callers, under the short
// member names the callers use: a support FragmentActivity whose content is placed in a SlidingMenu, with the
// menu behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class SlidingFragmentActivity extends FragmentActivity
{
	/** The activity's sliding menu helper. */
	protected SlidingHelper n;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		n = new SlidingHelper(this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		setContentView(getLayoutInflater().inflate(layoutResID, n.slidingMenu, false));
	}

	@Override
	public void setContentView(View view)
	{
		n.slidingMenu.setContent(view);
		super.setContentView(n.slidingMenu);
	}

	/** Toggles between menu and content. */
	public void e()
	{
		n.slidingMenu.e();
	}
}
