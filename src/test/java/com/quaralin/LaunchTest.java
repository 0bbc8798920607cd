package com.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;

public class LaunchTest extends AppTest {

	private int hits(String api) {
		int count = 0;
		synchronized (server.backend) {
			for (JSONObject record : server.backend.records)
				if (record.optString("api").equalsIgnoreCase(api)) count++;
		}
		return count;
	}

	@Test
	public void firstLaunchOpensTheIntroPages() {
		Intent first = launch();
		assertEquals(TestimonialScreen.class.getName(), first.getComponent().getClassName());
		System.out.println("RECORDS " + server.backend.records);
		TestimonialScreen intro = open(TestimonialScreen.class, first);
		assertEquals(5, intro.viewPager.getAdapter().getCount());
		assertEquals(5, intro.bottomBar.getChildCount());
		intro.viewPager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PAGE " + intro.viewPager.getCurrentItem());
		click(intro, R.id.btnsignin);
		assertEquals(SignUpUsingThridParty.class.getName(), nextStarted().getComponent().getClassName());
		click(intro, R.id.btnreateaccount);
		assertEquals(RegistrationForm.class.getName(), nextStarted().getComponent().getClassName());
	}
}
