/*
 * Shows an about screen with the app name, an underlined build-version line and a logo loaded from
 * the saved application record; the back section gets a CloseActivityClickListener and the version
 * section a BuildVersionClickListener. Its lifecycle callbacks feed session tracking in AppUtils:
 * onResume starts the session timer, re-registers the close-app receiver and reports the resume
 * with the "pause_resume_info_Pref" preferences. onPause calls sendTimeSpentIfScreenOff, and
 * onStop sends time spent and marks the app in background when another package is on top. The
 * receiver is unregistered again in onDestroy.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BuildVersionClickListener;
import unnamed.CloseActivityClickListener;
import unnamed.FinishAppReceiver3;
import unnamed.ImageLoadManager;

public class AboutUsActivity_New extends Activity {

	private RelativeLayout topBarLayout;
	private ImageView progressImage;
	private RelativeLayout backSectionLayout,buildVersionContainer;
	private ImageThumbLayout logoLayout;

	private TextView categoryNameText, aboutUsText,descriptionTextView,buildVersionText;
	private Typeface robotoRegularTypeface,robotoLightTypeface;

	private FinishAppReceiver3 finishReceiver;
	/**
	 * Preferences file "pause_resume_info_Pref", looked up again in onResume and onStop and passed
	 * to AppUtils to record resume and background state.
	 */
	SharedPreferences pauseResumePrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Any failure during setup shows a short toast and leaves the screen as far as it was
		// built.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us_activity__new);
			
			/*Receiver is registered in onResume*/
			finishReceiver = new FinishAppReceiver3(AboutUsActivity_New.this);


			topBarLayout = (RelativeLayout)findViewById(R.id.topBar);
			progressImage = (ImageView)findViewById(R.id.progress);
			backSectionLayout = (RelativeLayout)findViewById(R.id.backSection);
			buildVersionContainer = (RelativeLayout)findViewById(R.id.buildVersionContainer);
			categoryNameText = (TextView)findViewById(R.id.categoryname);
			aboutUsText = (TextView)findViewById(R.id.aboutUsTextview);
			buildVersionText = (TextView)findViewById(R.id.buildVersion);
			descriptionTextView = (TextView)findViewById(R.id.descriptionText);
			logoLayout = (ImageThumbLayout)findViewById(R.id.logo);
			
			robotoLightTypeface = Typeface.createFromAsset(this.getAssets(), "roboto_light.ttf");
			robotoRegularTypeface = Typeface.createFromAsset(this.getAssets(), "roboto_regular.ttf");

			// The shared meta record is reloaded from the database only when it holds no
			// categories and no actions.
			if((AppState.getInstance().metaVO.getCategoryarray().size()==0) && (AppState.getInstance().metaVO.getActionarray().size()==0))
			{
				AppState.getInstance().metaVO = AppDatabase.getInstance().getMetaVO();
			}
			
			int height = getWindowManager().getDefaultDisplay().getHeight();
			// The top bar takes 8% of screen height: a 1920 px display gives (int)(1920 * 0.08) =
			// 153 px.
			int topBarHeight = (int) (height * 0.08);
			topBarLayout.getLayoutParams().height = topBarHeight;
			
			ImageLoadManager imageLoadManager = new ImageLoadManager(this);
			
			imageLoadManager.load(logoLayout,
					AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()),
					AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296, false, R.drawable.topbar_logo, false);

			aboutUsText.setText(getResources().getString(R.string.app_name));
			buildVersionText.setText("Built on " + getResources().getString(R.string.txt_drona_mobile) + " Version v"
					+ getResources().getString(R.string.version_name));
			// OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags while adding the
			// underline.
			buildVersionText.setPaintFlags(buildVersionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			categoryNameText.setTypeface(robotoLightTypeface);
			aboutUsText.setTypeface(robotoRegularTypeface);
			descriptionTextView.setTypeface(robotoLightTypeface);
			buildVersionText.setTypeface(robotoLightTypeface);
			backSectionLayout.setBackgroundResource(R.drawable.button_pressed);
			buildVersionContainer.setBackgroundResource(R.drawable.button_pressed);
			backSectionLayout.setOnClickListener(new CloseActivityClickListener(this));
			buildVersionContainer.setOnClickListener(new BuildVersionClickListener(this));
		}catch (Exception e) 
		{
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() 
	{
		// When the top package name does not contain "com.quaralin", time spent is sent and the
		// app is marked in background; moving to another screen of this app skips both.
		String notifyingApp = AppUtils.getTopPackageName(this);

		if (!notifyingApp.contains("com.quaralin")) 
		{
			AppUtils.sendTimeSpent(this);
			pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}

		super.onStop();
	}
	
	@Override
	protected void onPause() 
	{
		
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		
		AppUtils.startSessionTimer();
		
		/*Create and register the intent filters with the Activity class*/
		try{
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter.addAction("finish_all_activities_close_app");
			// Unregistering before registering keeps a repeated onResume from adding a second
			// registration of the same receiver; failures here are ignored.
			AppUtils.unregisterLocalReceiver(this, finishReceiver);
			AppUtils.registerLocalReceiver(this, intentFilter, finishReceiver);
		}catch (Exception e) {
			
		}

		pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(AboutUsActivity_New.this, pauseResumePrefs);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		AppUtils.unregisterLocalReceiver(this, finishReceiver);
		super.onDestroy();
	}
}
