/*
 * Decides at launch whether the app goes on, stops on a pending notice, or forwards shared text.
 * It reads the stored user for this device and writes launch flags into the AppState singleton for
 * later screens. A boolean "isMigrate" in the "migrateInfoPref" preferences file marks a pending
 * migration: checkMigrationPending sets it when AppState.isForceUpgrade is raised and reports it,
 * and clearMigrationFlag resets it. The local flag shouldContinue carries the decision through the
 * chain of checks in onCreate, any of which may clear it. A SplashCloseReceiver for two local
 * broadcast actions is registered on the migration path and on each resume, and unregistered in
 * onDestroy.
 */
package com.quaralin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.NotificationsVO;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.ContentParser;
import unnamed.ErrorLogger;
import unnamed.ImageLoadManager;
import unnamed.SplashCloseReceiver;
import unnamed.SplashDataTask;
import unnamed.SplashLaunchTask;

/**
 * Entry splash screen. onCreate ends in exactly one outcome: stop on an expiry, upgrade or
 * offline-limit message, hand a shared link to ContentParser, or schedule SplashLaunchTask after
 * delayMillis. A migration already recorded also finishes the splash before that.
 */
public class SplashScreenActivityNew extends Activity 
{
	/**
	 * Frame animation taken from the progress image's background, started each time the splash
	 * layout is shown.
	 */
	AnimationDrawable splashAnimation;
	public String deviceId;
	public String userKey;
	/**
	 * Delay in milliseconds before SplashLaunchTask is posted, so the splash stays up for about
	 * one second.
	 */
	private final int delayMillis = 1000;
	
	private ImageView progressBar;
	private TextView splashText;
	private RelativeLayout splashTopContainer;
	private SplashCloseReceiver migrationReceiver;
	
	/**
	 * Reset to true in onCreate; the migration sync, expiry notice, upgrade notice, share
	 * hand-off, share error and offline limit each set it false, and later steps run only while it
	 * is still true.
	 */
	private boolean shouldContinue = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ErrorLogger.start(SplashScreenActivityNew.this);
		
		try
		{
			
			Log.e("inside splASH","init and start seesion");
			BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
			CacheDatabaseHelper.getInstance(SplashScreenActivityNew.this);

			AppState.getInstance().isLocationEnabled = true;
			deviceId = AppState.getInstance().getDeviceId(this);
			// Null or empty means no user is stored for this device, which several later branches
			// test.
			userKey = AppDatabase.getUserIdByDevice(deviceId);
			migrationReceiver = new SplashCloseReceiver(this);
			// Reset on each launch because the notice branches below set isOfflineDialogShown to
			// true before showing a message.
			AppState.getInstance().isOfflineDialogShown = false;
			AppState.getInstance().isCacheCleared = false;
			shouldContinue = true;

			// On a pending migration, the splash layout and animation are shown before the
			// migration outcome is decided.
			if (checkMigrationPending()) {
				registerReceivers();
				setContentView(R.layout.splashscreen);
				initSplashViews();
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setBackgroundResource(R.drawable.progress_images);
					splashAnimation = (AnimationDrawable) progressBar.getBackground();
					splashAnimation.start();
				}
				AppState.getInstance().densityName = AppUtils.getDensityName(SplashScreenActivityNew.this);
				AppState.getInstance().isUpgradeRequired = false;
				ContentParser.forceCategoryRefresh = true;

				// Migration is already recorded, so the flag is cleared and the splash finishes;
				// the normal launch below still runs.
				if (AppDatabase.getInstance().getMetaVO().isMigrationDone()) {
					clearMigrationFlag();
					finish();
				} else {
					// With a stored user, a background content sync starts and the normal launch
					// is skipped; without one, migration is saved as done in the meta record and
					// the flag is cleared.
					if (AppDatabase.getUserIdByDevice(deviceId) != null) {
						new ContentParser(SplashScreenActivityNew.this).syncContentInBackground(SplashScreenActivityNew.this);
						shouldContinue = false;
					} else {
						AppState.getInstance().metaVO.setMigrationDone(true);
						AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
						clearMigrationFlag();
					}
				}
			}
			if (shouldContinue) 
			{
				Intent intent = SplashScreenActivityNew.this.getIntent();
				Bundle extras = intent.getExtras();
				String action = intent.getAction();
				
				// Only a device with a stored user id starts the data task and checks
				// notifications; otherwise the row with _id 1 of access_interval_check_table is
				// deleted.
				if(userKey != null && userKey.length() > 0)
				{
					AppState.getInstance().userId = userKey;
					try
					{
						new SplashDataTask(SplashScreenActivityNew.this).execute(new Boolean[] { true });
						AppUtils.resumePendingTransfers(this);

						// Pending notifications of type "18" are checked first: the expiry message
						// is shown and the splash finishes.
						if(AppDatabase.getInstance().getNotifications("18").size() > 0)
						{
							shouldContinue = false;
							AppState.getInstance().isOfflineDialogShown = true;
							AppUtils.showMessage(SplashScreenActivityNew.this,getResources().getString(R.string.msgbox_title_account_expired),
							getResources().getString(R.string.msgbox_description_account_expired), 1, 0,false);
							finish();
						}
						else if(AppDatabase.getInstance().getNotifications("286").size() > 0)//Activation Push/Important
						{
							shouldContinue = false;
							NotificationsVO notificationsVO = AppDatabase.getInstance().getNotifications("286").get(0);
							try{
							// The description holds five fields split on "%91~": type, version,
							// link, message and deadline, in that order. With fewer parts the
							// index throws inside this try, so fields already set are kept and the
							// rest keep their earlier values.
							String[] upgradeParts = notificationsVO.getDesc().split("%91~");

							AppState.getInstance().upgradeVO.setUpgrade_type(upgradeParts[0]);
							AppState.getInstance().upgradeVO.setUpgrade_version(upgradeParts[1]);
							AppState.getInstance().upgradeVO.setUpgrade_link(upgradeParts[2]);
							AppState.getInstance().upgradeVO.setUpgrade_message(upgradeParts[3]);
							AppState.getInstance().upgradeVO.setUpgrade_deadline(upgradeParts[4]);
							}catch(Exception e){	}
							
							String updatedVersion = AppState.getInstance().upgradeVO.getUpgrade_version();
							String currentVersion = getResources().getString(R.string.version_name);

							// An empty or "NA" version, or one isVersionNewer does not rank above
							// version_name, makes the notice stale: it is deleted and the launch
							// goes on; a newer version shows the upgrade message and finishes.
							if (!updatedVersion.equals("") && !updatedVersion.equalsIgnoreCase("NA")) {
								if (AppUtils.isVersionNewer(updatedVersion, currentVersion)) {
									AppState.getInstance().isOfflineDialogShown = true;
									AppUtils.showMessage(SplashScreenActivityNew.this,getResources().getString(R.string.upgrademessage),
									AppState.getInstance().upgradeVO.getUpgrade_message(), 286, 0, true);
									finish();
								} else {
									AppDatabase.getInstance().deleteNotifications("286");
									shouldContinue = true;
								}
							} else {
								AppDatabase.getInstance().deleteNotifications("286");
								shouldContinue = true;
							}

						}
					}catch(Exception e){}
				}
				else
				{
					AppDatabase.deleteRecord("1", "access_interval_check_table", "_id");
				}
				
				// This cleanup runs on every path that reaches here, with or without a stored
				// user.
				AppUtils.trimOldFiles("/QuaraLin/Images/ListImages");
				AppUtils.trimLogFile(SplashScreenActivityNew.this);
				
				
				// Shared text is handled only when no earlier check has stopped the launch.
				if (Intent.ACTION_SEND.equals(action) && shouldContinue) 
				{
				    if (extras.containsKey(Intent.EXTRA_TEXT)) 
				    {
				    	try{
				    		String urlText = "";
					    	String titleText = "";
					    	String tempText = extras.get(Intent.EXTRA_TEXT).toString().trim();
					    	// Text that starts with a scheme is taken whole as the URL, with the
					    	// subject, if any, as title.
					    	if(tempText.startsWith("http://") || tempText.startsWith("https://"))
					    	{
					    		urlText = tempText;
					    		if(extras.containsKey(Intent.EXTRA_SUBJECT))
					    		{
					    			titleText = extras.get(Intent.EXTRA_SUBJECT).toString();
					    		}
					    	}
					    	else
					    	{
					    		String[] urlString = extras.get(Intent.EXTRA_TEXT).toString().split("http://");
					    		
					    		try
					    		{
						    		if(urlString != null)
						    		{
						    			if(urlString.length == 2 && !urlString[urlString.length - 1].trim().equals(""))
						    			{
						    				urlText = "http://" + urlString[urlString.length - 1];
							    			if(extras.containsKey(Intent.EXTRA_SUBJECT))
							    			{
							    				titleText = "";
							    			}
							    			else
							    			{
							    				titleText = urlString[0];
							    			}
							    			
							    		}
						    			else //--- no http:// url in the Intent.EXTRA_TEXT string 
							    		{
							    			String[] httpsUrlString = extras.get(Intent.EXTRA_TEXT).toString().split("https://");

							    			if(httpsUrlString != null)
							    			{
							    				if(httpsUrlString.length == 2 && !httpsUrlString[httpsUrlString.length - 1].trim().equals(""))
								    			{
								    				urlText = "https://" + httpsUrlString[httpsUrlString.length - 1];
								    			}
							    			}
							    			
									    	
								    		if(extras.containsKey(Intent.EXTRA_SUBJECT))
								    		{
								    			titleText = "";
								    		}
								    		else
								    		{
								    			titleText = httpsUrlString[0];
								    		}
							    		}
						    		}
					    		}catch(IndexOutOfBoundsException ioe){
					    		}
					    	}

					    	// Both values are stored on AppState even when empty.
					    	AppState.getInstance().shareToFeedVO.setUrl(urlText);
					    	AppState.getInstance().shareToFeedVO.setTitle(titleText);
							// With a user, the share goes to ContentParser under a no-display
							// theme and the splash finishes; without one, the normal launch
							// continues with the share data left in AppState.
							if(userKey != null && userKey.length() > 0)
							{
								shouldContinue = false;
								this.setTheme(android.R.style.Theme_NoDisplay);
								ContentParser recommendation = new ContentParser(SplashScreenActivityNew.this);
								recommendation.shareToFeed(SplashScreenActivityNew.this,AppState.getInstance().shareToFeedVO);
								finish();
							}
							else
							{
								shouldContinue = true;
							}
				    	}catch (Exception e) {
				    		// Any failure while reading the share shows a toast, logs code 9077
				    		// and ends the launch.
				    		Toast.makeText(this, "Problem in Sharing", Toast.LENGTH_LONG).show();
				    		shouldContinue = false;
							AppUtils.logError(9077, "Error in Sharing Gum SplashScreen: "+e.toString(), AppState.getInstance().getDeviceId(SplashScreenActivityNew.this), SplashScreenActivityNew.this, e);
							finish();
						}
				    }
				}
				
				// 604800000 ms is seven days; once more than that has passed since the stored last
				// offline day, a user gets the offline-limit message and the launch stops; without
				// a user the check changes nothing.
				String startedDate = AppDatabase.getInstance().getAccessLastOfflineDay(1);
				if (AppUtils.getMillisSince(SplashScreenActivityNew.this,startedDate) > 604800000) 
				{
					if(userKey != null && userKey.length() > 0)
					{
						AppUtils.showMessage(SplashScreenActivityNew.this,
								getResources().getString(R.string.systemmessage),
								getResources().getString(R.string.offlinelimitexpired), 20, 0,
								false);
						AppState.getInstance().isOfflineDialogShown = true;
						shouldContinue = false;
						finish();
					}
				}
				
				if(shouldContinue)
				{
					Handler splashHandler;
					AppUtils.createNoMediaFile();
					AppState.getInstance().densityName = AppUtils.getDensityName(SplashScreenActivityNew.this);
					AppState.getInstance().metaVO = AppDatabase.getInstance().getMetaVO();
					
					AppState.getInstance().isNetworkAvailable = true;
					
					/**Checking if the list of categories and actions are empty, so that a refresh updates them*/
					if((AppDatabase.getInstance().hasRecord(deviceId, "user_id_table", "device_id") && AppState.getInstance().metaVO.getCategoryarray().size() > 0) || AppState.getInstance().metaVO.getActionarray().size() > 0)
					{
						AppState.getInstance().isUpgradeRequired = true;
					}
					else
					{
						ContentParser.forceCategoryRefresh = true;
					}

					try 
					{
					    Bundle bundle = getIntent().getExtras();
					    // An intent with the extra "notificationPage" true clears pending
					    // notifications and shows no layout; any other intent, or an exception
					    // while reading the extras, shows the splash layout with its animation.
					    if(bundle.getBoolean("notificationPage", false)){
					    		AppDatabase.clearPendingNotifications();
					    }else{
					    	setContentView(R.layout.splashscreen);
					    	initSplashViews();
					    	if (progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setBackgroundResource(R.drawable.progress_images);
							splashAnimation = (AnimationDrawable) progressBar.getBackground();
							splashAnimation.start();
							}
					    }
					}catch (Exception e) {
						setContentView(R.layout.splashscreen);
						initSplashViews();
						if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setBackgroundResource(R.drawable.progress_images);
						splashAnimation = (AnimationDrawable) progressBar.getBackground();
						splashAnimation.start();
						}
					}
					splashHandler = new Handler();
					
					/** Continue after the splash delay */
					splashHandler.postDelayed(new SplashLaunchTask(SplashScreenActivityNew.this),delayMillis);
				}
				// The badge is cleared whenever the launch checks ran, whatever their outcome.
				AppUtils.clearAppBadge(SplashScreenActivityNew.this);
			}
		}
		catch (Exception e)
		{
			// Any exception in onCreate is logged with code 9077; no launch is scheduled unless
			// the task was already posted.
			AppUtils.logError(9077, "Error in SplashScreen:"+e.toString(), AppState.getInstance().getDeviceId(SplashScreenActivityNew.this), SplashScreenActivityNew.this, e);
		}
	}
	
	/**
	 * Must run after setContentView, since each lookup uses findViewById on the splash layout.
	 */
	private void initSplashViews()
	{
		progressBar = (ImageView) findViewById(R.id.progressbar);
		ImageThumbLayout splashTopLayout = (ImageThumbLayout)findViewById(R.id.splashtop);
		splashText = (TextView)findViewById(R.id.splashtext);
		splashTopContainer = (RelativeLayout)findViewById(R.id.splashtopContainer);
		
		ImageLoadManager imageLoadManager = new ImageLoadManager(this);
		
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();

		// The container is the screen width less 80 density-scaled units, at a 16:12 ratio: a
		// remaining width of 640 px gives a height of 640*12/16 = 480 px.
		width = width-AppUtils.scaleForDensity(this, 80);
		
		Typeface splashTextTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
		splashText.setTypeface(splashTextTypeface);
		splashTopContainer.getLayoutParams().width = width;
		splashTopContainer.getLayoutParams().height = width*12/16;
		
		// Without a stored user the content cache is reset before the logo loads.
		if(userKey == null || userKey.length() <= 0)
		{
			AppUtils.resetContentCache(SplashScreenActivityNew.this);
		}

		// The name passed is the logo URL's file name without extension, both taken from the
		// application record in AppState.metaVO.
		imageLoadManager.load(splashTopLayout, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getSplashLogoUrl()), AppState.getInstance().metaVO.getApplicationVO().getSplashLogoUrl(), 0, 0, 291, true, R.drawable.splash_top, true);
		splashTopLayout.setAdjustViewBounds(true);
		splashTopLayout.setScaleType(ScaleType.FIT_CENTER);
		
	}
	
	/**
	 * Registers migrationReceiver with priority 1 for the close-app and migration actions; it is
	 * called on the migration path in onCreate and on each resume.
	 */
	private void registerReceivers()
	{
		/*Create and register the intent filters with the Activity class*/
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.setPriority(1);
		intentFilter.addAction("finish_all_activities_close_app");
		intentFilter.addAction("migration_Not_done");
		AppUtils.registerLocalReceiver(SplashScreenActivityNew.this, intentFilter, migrationReceiver);
	}
	

	@Override
	protected void onResume() 
	{
		registerReceivers();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		/*Unregister the Intent*/
		AppUtils.unregisterLocalReceiver(SplashScreenActivityNew.this, migrationReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * A raised AppState.isForceUpgrade is turned into a stored true flag, the rest of the
	 * preferences file is cleared and isForceUpgrade is lowered; the stored flag is then returned,
	 * false if never set.
	 */
	private boolean checkMigrationPending()
	{
		try {
			if (AppState.getInstance().isForceUpgrade) {
				SharedPreferences ratingInfoPref = SplashScreenActivityNew.this.getSharedPreferences( "migrateInfoPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = ratingInfoPref.edit();
				prefsEditor.clear();
				prefsEditor.putBoolean("isMigrate", true);
				prefsEditor.commit();
				AppState.getInstance().isForceUpgrade = false;
			}
		} catch (Exception e) {}
		SharedPreferences ratingInfoPref = SplashScreenActivityNew.this.getSharedPreferences("migrateInfoPref", Context.MODE_PRIVATE);
		return ratingInfoPref.getBoolean("isMigrate", false);
	}
	
	/**
	 * Lets code holding a reference to the activity reset the migration flag from outside.
	 */
	public static void resetMigrationFlag(SplashScreenActivityNew activity) {
		activity.clearMigrationFlag();
	}

	/**
	 * Clears the whole preferences file, writes isMigrate false and lowers isForceUpgrade, so
	 * checkMigrationPending returns false until a force upgrade is raised again.
	 */
	private void clearMigrationFlag() {
		try {
			SharedPreferences ratingInfoPref = SplashScreenActivityNew.this.getSharedPreferences("migrateInfoPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = ratingInfoPref.edit();
			prefsEditor.clear();
			prefsEditor.putBoolean("isMigrate", false);
			prefsEditor.commit();
			AppState.getInstance().isForceUpgrade = false;
		} catch (Exception e) {
		}
	}
}
