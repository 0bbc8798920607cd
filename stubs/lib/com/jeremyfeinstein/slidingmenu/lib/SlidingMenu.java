// Stand-in for the SlidingMenu library's SlidingMenu (side menu widget), written from its callers, under the
// short member names the callers use: a frame holding the content and, over it, the menu, which is shown and
// hidden without sliding; the other settings are held.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout
{
	private final FrameLayout contentFrame;
	private final FrameLayout menuFrame;
	private int touchModeAbove;
	private float fadeDegree;

	public SlidingMenu(Context context)
	{
		super(context);
		contentFrame = new FrameLayout(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.GONE);
		addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(menuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view)
	{
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	/** Sets the menu view. */
	public void a(View menu)
	{
		menuFrame.removeAllViews();
		menuFrame.addView(menu);
	}

	/** Sets the behind offset: the width of content left visible beside the open menu. */
	public void b(int behindOffset)
	{
		((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
		menuFrame.requestLayout();
	}

	/** Sets the touch mode above. */
	public void a(int touchMode)
	{
		touchModeAbove = touchMode;
	}

	/** Sets the fade degree. */
	public void a(float degree)
	{
		fadeDegree = degree;
	}

	/** Tells whether the menu is showing. */
	public boolean g()
	{
		return menuFrame.getVisibility() == View.VISIBLE;
	}

	/** Shows the content, hiding the menu. */
	public void i()
	{
		menuFrame.setVisibility(View.GONE);
	}

	/** Toggles between menu and content. */
	public void e()
	{
		menuFrame.setVisibility(g() ? View.GONE : View.VISIBLE);
	}
}
