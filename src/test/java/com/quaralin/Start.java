package com.quaralin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README, "Start"): with the stand-in backend running, launches the app from
 * SplashScreenActivityNew as the launcher does, lets the launch run to its first screen and prints that
 * screen's activity and visible texts. Its name matches none of surefire's test patterns, so only
 * -Dtest=Start runs it.
 */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		Intent first = launch();
		Activity screen = Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first)
				.setup().get();
		runUntil("the first screen to settle", () -> true);
		System.out.println("Showing: " + screen.getClass().getName() + "\n" + visibleTexts(screen));
	}

	/** The texts the screen shows, one a line (of a pager only the current page). */
	static String visibleTexts(Activity screen) {
		StringBuilder out = new StringBuilder();
		texts(screen.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (!(view instanceof ViewPager) || ((ViewGroup) view).getChildAt(i).getLeft() == view.getScrollX())
					texts(((ViewGroup) view).getChildAt(i), out);
	}
}
