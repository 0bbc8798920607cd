/*
 * Shows a swipeable pager of five testimonial fragments, with a row of page-indicator dots and
 * three action buttons along the bottom. onCreate loads typefaces into static fields and builds
 * the fragments. It adds one indicator ImageView per fragment to the bottom bar and passes the
 * fragments to the pager adapter, while the page-change and indicator touch listeners receive this
 * activity. A local receiver for two finish actions is registered in onCreate and unregistered in
 * onDestroy. The static pendingTransition flag picks the enter animation in onCreate and the
 * resume animation in onResume, which clears it each time.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.FragmentListPagerAdapter;
import unnamed.IndicatorTouchListener;
import unnamed.NoOpClickListener2;
import unnamed.OpenRegistrationListener;
import unnamed.OpenSignUpListener;
import unnamed.TestimonialFinishReceiver;
import unnamed.TestimonialFragment;
import unnamed.TestimonialPageChangeListener;

@SuppressLint({ "CutPasteId", "CutPasteId", "CutPasteId" })
public class TestimonialScreen extends FragmentActivity {

	// These static typefaces can be read by other classes without an instance; each onCreate
	// reassigns them from assets, so they stay null until the first onCreate.
	public static Typeface fontRobotoCondensedLight;

	public ViewPager viewPager;
	// Receives one indicator ImageView per page; resetIndicators and onCreate fetch indicator i
	// with getChildAt(i), so they expect the indicators to be the bar's first children, in page
	// order.
	public RelativeLayout bottomBar = null;
	RelativeLayout bottomButtons = null;

	private List<Fragment> fragments;
	// Never assigned in this class, so it keeps the int default 0 and the pager opens on the first
	// page with the first dot selected.
	private int startPage;
	FragmentListPagerAdapter pagerAdapter;
	// These start empty but are overwritten from the launch extras whenever extras exist; a
	// missing key then leaves the field null, since Bundle.getString returns null for absent keys.
	public String userName = "";
	public String userEmail = "";
	public String userPassword = "";
	public static Typeface fontMyriad = null;
	public static Typeface fontRobotoLight = null;
	public static Typeface fontRobotoRegular = null;
	public static Typeface fontRobotoCondensedBold;
	int screenWidth;
	int screenHeight;
	// Static, so it is shared across instances: true selects the slide-in enter animation in
	// onCreate, false selects page_navtoptobottom in onResume, and onResume resets it to false
	// every time.
	public static boolean pendingTransition;
	private TestimonialFinishReceiver finishReceiver;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InlinedApi", "CutPasteId" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			CacheDatabaseHelper.getInstance(this);
			// A launch intent with finishTestimonial=true finishes at once with no transition and
			// shows a message chosen from global state: the unauthorized text when push is
			// enabled, otherwise the account-expired text unless the offline-dialog flag is
			// already set, in which case nothing is shown.
			if (getIntent().hasExtra("finishTestimonial") && getIntent().getExtras().getBoolean("finishTestimonial", false)) {
				setTheme(android.R.style.Theme_NoDisplay);
				finish();
				overridePendingTransition(0, 0);
				if (AppState.getInstance().isPushEnabled)
					AppUtils.showMessage(this, getResources().getString(R.string.msgbox_title_unauthorized),
							getResources().getString(R.string.msgbox_description_unauthorized), 18, 0, false);
				else if (!AppState.getInstance().isOfflineDialogShown)
					AppUtils.showMessage(this, getResources().getString(R.string.msgbox_title_unauthorized),
							getResources().getString(R.string.msgbox_description_account_expired), 18, 0, false);
			}

			setContentView(R.layout.testimonialscreen);
			finishReceiver = new TestimonialFinishReceiver(this, (byte) 0);
			if (pendingTransition) {
				overridePendingTransition(R.anim.slide_in_left, R.anim.fade_in);
			}
			if (getIntent().getExtras() != null) {
				userName = getIntent().getExtras().getString("name");
				userEmail = getIntent().getExtras().getString("email");
				userPassword = getIntent().getExtras().getString("password");
			}

			// Fonts

			fontMyriad = Typeface.createFromAsset(getAssets(), "myriad.otf");
			fontRobotoLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			fontRobotoRegular = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
			fontRobotoCondensedBold = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
			fontRobotoCondensedLight = Typeface.createFromAsset(getAssets(), "roboto_condensed_light.ttf");
			// Raw display pixels from the deprecated Display getters; they size the fragments and
			// the bottom buttons.
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();

			// 1. Fragment list
			fragments = new ArrayList<Fragment>() {
				{
					add(TestimonialFragment.newInstance(screenWidth, screenHeight, TestimonialScreen.this, 1));
					add(TestimonialFragment.newInstance(screenWidth, screenHeight, TestimonialScreen.this, 2));
					add(TestimonialFragment.newInstance(screenWidth, screenHeight, TestimonialScreen.this, 3));
					add(TestimonialFragment.newInstance(screenWidth, screenHeight, TestimonialScreen.this, 4));
					add(TestimonialFragment.newInstance(screenWidth, screenHeight, TestimonialScreen.this, 5));
				}
			};

			bottomBar = (RelativeLayout) findViewById(R.id.bottombar);
			bottomButtons = (RelativeLayout) findViewById(R.id.bottombarButtons);
			bottomButtons.setVisibility(View.VISIBLE);
			Button gotoLogin = (Button) findViewById(R.id.btnsignin);
			Button gotoCreateAccount = (Button) findViewById(R.id.btnreateaccount);
			Button btnSignupUsingFb = (Button) findViewById(R.id.btnSignupUsingFB);

			gotoLogin.setTypeface(fontRobotoLight);
			gotoCreateAccount.setTypeface(fontRobotoLight);
			btnSignupUsingFb.setTypeface(fontRobotoLight);

			// Sign in spans the full width and the other two buttons half each, all 8% of the
			// screen height: on a 1080 by 1920 display that is 1080, 540 and 540 pixels wide and
			// (int) 153.6 = 153 pixels tall.
			gotoLogin.setWidth(screenWidth);
			gotoCreateAccount.setWidth(screenWidth / 2);
			btnSignupUsingFb.setWidth(screenWidth / 2);
			gotoLogin.setHeight((int) (screenHeight * 0.08));
			gotoCreateAccount.setHeight((int) (screenHeight * 0.08));
			btnSignupUsingFb.setHeight((int) (screenHeight * 0.08));

			gotoLogin.setText(getResources().getString(R.string.sign_in));
			gotoCreateAccount.setText(getResources().getString(R.string.create_account));

			// Page indicators, each placed right of the previous one
			ImageView tmpImageView = null;
			// Dot i gets id i+1 and, from the second dot on, is anchored right of the previous
			// dot's id with a 10 pixel left margin, so with five pages ids 2 to 5 chain to ids 1
			// to 4.
			for (int i = 0; i < fragments.size(); i++) {
				tmpImageView = new ImageView(this);
				// Ids start at 1 because RelativeLayout treats an anchor id of 0 in addRule as no
				// anchor, which would break the chain at the second dot.
				tmpImageView.setId(i + 1);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tmpImageView.setLayoutParams(relativeLayoutParams);
				tmpImageView.setVisibility(View.VISIBLE);
				if (i != 0) {
					relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, tmpImageView.getId() - 1);
					relativeLayoutParams.setMargins(10, 0, 0, 0);
					tmpImageView.setBackgroundResource(R.drawable.app_slide_circle_non_selected);
				}
				else {
					tmpImageView.setBackgroundResource(R.drawable.app_slide_circle_selected);
				}
				tmpImageView.setAlpha(0);
				tmpImageView.setClickable(true);
				tmpImageView.setOnTouchListener(new IndicatorTouchListener(this));
				bottomBar.addView(tmpImageView);
			}

			pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager(), fragments);
			viewPager = (ViewPager) findViewById(R.id.viewpager);

			// 2. Set the pager adapter onto the view pager
			viewPager.setAdapter(pagerAdapter);
			viewPager.setPageMargin(30);
			viewPager.getAdapter().notifyDataSetChanged();

			Button button = null;
			// 3. Set the current page
			viewPager.setCurrentItem(startPage, true);
			this.resetIndicators();
			ImageView imageView = (ImageView) bottomBar.getChildAt(startPage);
			imageView.setBackgroundResource(R.drawable.app_slide_circle_selected);
			// 4. Attach the page change listener inside the activity
			viewPager.setOnPageChangeListener(new TestimonialPageChangeListener(this));

			button = (Button) findViewById(R.id.btnreateaccount);
			button.setOnClickListener(new OpenRegistrationListener(this));
			button = (Button) findViewById(R.id.btnSignupUsingFB);
			button.setOnClickListener(new NoOpClickListener2(this));
			button = (Button) findViewById(R.id.btnsignin);
			button.setOnClickListener(new OpenSignUpListener(this));

			// Priority 1 with both finish_testimonial and finish_all_activities_close_app lets
			// either broadcast reach finishReceiver through the local registration.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter.addAction("finish_testimonial");
			intentFilter.addAction("finish_all_activities_close_app");
			AppUtils.registerLocalReceiver(this, intentFilter, this.finishReceiver);

			AppUtils.resetContentCache(TestimonialScreen.this);
		}
		catch (Exception e) {
			String errorMessage = e.toString();
			AppUtils.logError(9084, "Error in " + "TestimonialScreen" + " :" + errorMessage, AppState.getInstance().getDeviceId(this), this,
					e);
		}
	}

	// Empty and without a super call, so nothing, including view and fragment state, is written to
	// the outgoing bundle.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent with finishTestimonial=true finishes this instance; the messages
		// differ from onCreate's: the deactivated-account text when push is enabled, else the
		// licence-expired text unless the offline-dialog flag is set.
		if (intent.hasExtra("finishTestimonial") && intent.getExtras().getBoolean("finishTestimonial", false)) {
			finish();
			if (AppState.getInstance().isPushEnabled)
				AppUtils.showMessage(this, getResources().getString(R.string.Deactivated),
						getResources().getString(R.string.user_account_deactivated), 18, 0, false);
			else if (!AppState.getInstance().isOfflineDialogShown)
				AppUtils.showMessage(this, getResources().getString(R.string.licenseexpired),
						getResources().getString(R.string.content_delivery_licence_expired), 18, 0, false);
		}
	}

	// Static entry point that lets classes holding this activity clear every indicator dot.
	public static void refreshIndicators(TestimonialScreen tmpObject) {
		tmpObject.resetIndicators();
	}

	// Sets each of the first fragments.size() children of bottomBar to the unselected drawable; an
	// exception for one child, such as a failed ImageView cast, is swallowed so the rest are still
	// reset.
	private void resetIndicators() {
		int tmpLength = fragments.size();
		for (int i = 0; i < tmpLength; i++) {
			try {
				ImageView tmpImageView = (ImageView) bottomBar.getChildAt(i);
				tmpImageView.setBackgroundResource(R.drawable.app_slide_circle_non_selected);
				tmpImageView.setAlpha(0);
			}
			catch (Exception e) {}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		AppUtils.unregisterLocalReceiver(this, this.finishReceiver);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		// Unless a slide transition was requested, plays no enter animation and
		// page_navtoptobottom as the exit animation; clearing the flag means the next resume uses
		// this default again unless it is set true once more.
		if (!pendingTransition) {
			overridePendingTransition(0, R.anim.page_navtoptobottom);
		}
		pendingTransition = false;
		super.onResume();
	}

}
