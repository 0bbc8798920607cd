// Stand-in for the SlidingMenu library's activity helper, written from its callers:
// it holds the activity's SlidingMenu and the view set behind the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.content.Context;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingHelper
{
	public View menuView;
	public final SlidingMenu slidingMenu;

	public SlidingHelper(Context context)
	{
		slidingMenu = new SlidingMenu(context);
	}
}
