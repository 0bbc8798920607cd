/*
 * Shows a category's web content full-screen, either as a remote page in the WebView or as a ZIP
 * bundle unpacked on external storage. onCreate reads the intent extras. For a local view it
 * either starts a download through AppUtils.startDownload, with this activity as the
 * FileDownloadListener, or starts an UnzipTask when the archive or folder is already on disk. For
 * a remote URL it calls loadPage directly. Download callbacks drive the progress bar, and on
 * completion the activity restarts itself with the same extras so the unzip branch runs. Static
 * helpers that take an instance give other classes access to loadPage, unzipCategory,
 * updateProgress and the pending file callback.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.custom.TapAwareRelativeLayout;
import com.quaralin.vo.CategoryVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AppConstants;
import unnamed.ExpandCollapseAnimation;
import unnamed.ImageLoadManager;
import unnamed.FileDownloadListener;
import unnamed.CacheDatabaseHelper;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.HostChromeClient;
import unnamed.HostWebViewClient;
import unnamed.HostReceiver;
import unnamed.UnzipTask;
import unnamed.WebGestureListener;

public class ActionButtonWebview extends Activity implements FileDownloadListener, View.OnClickListener {

	/**
	 * Shows page-load and download progress; updateProgress shows it and hideProgress hides it.
	 */
	public ProgressBar mainProgressBar;
	public ProgressBar zipProgressBar;

	public WebView webView;
	public ImageButton previousButton;
	public ImageButton nextButton;

	RelativeLayout openInWebSection, backSection, topBarSection;
	ImageThumbLayout logoLayout;
	TextView categoryNameText, topbarPercentageText, percentageText;
	public TextView statusInfoText;
	LinearLayout bottomBarContainer;

	/**
	 * Computed in onCreate as 8% of the display height. It sizes both bars, and the back and
	 * open-in-web sections are 1.5 times this wide.
	 */
	int barHeight = 0;
	/**
	 * Holds the remote page or ZIP download address. It is reused by the open-in-web button and by
	 * the restart intent after a download.
	 */
	String url = "";
	/**
	 * Set from the "catId" extra and turned into the name "cat" + id, used for the folder, the
	 * archive, download records and AppConstants.currentPath. It stays empty for remote views,
	 * which gives "cat".
	 */
	public String categoryId = "";
	public Typeface robotoLightTypeface, robotoCondensedLightTypeface, robotoCondensedBoldTypeface;
	SharedPreferences pauseResumePrefs;
	
	private final String unzipTaskName = "unzip";
	private TapAwareRelativeLayout tapAwareLayout;
	/**
	 * Starts as a fresh CategoryVO, so isDownloadZip can still be called when no action entry
	 * matches categoryId.
	 */
	private CategoryVO category = new CategoryVO();
	
	/**
	 * Controls setAllowFileAccess in loadPage and whether the restart intent after a download
	 * carries isLocalView and catId.
	 */
	private boolean isLocalView = false;
	/**
	 * When false the open-in-web section is hidden; it defaults to true if the extra is missing.
	 */
	private boolean openInBrowser = false;
	/**
	 * onResume finishes the activity only when this is set and the resume is not the first one;
	 * firstResume is cleared at the end of each onResume.
	 */
	public boolean finishOnResume;
	boolean firstResume;
	private HostReceiver broadcastReceiver;
	private WebGestureListener gestureListener;
	/**
	 * Holds the upload callback between openFileChooser and onActivityResult, which delivers one
	 * value and then clears it.
	 */
	private ValueCallback<Uri> filePathCallback;

	/** {@inheritDoc} */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_button_webview);
        CacheDatabaseHelper.getInstance(this);
        broadcastReceiver = new HostReceiver(this, (byte) 0);
        finishOnResume = false;
        firstResume = true;

        // When location was enabled, cookies are cleared and the flag is reset, so the clearing
        // happens once per flag set.
        if(AppState.getInstance().isLocationEnabled){
			ActionButtonWebview.clearCookies();
			AppState.getInstance().isLocationEnabled = false;
		}

		try {

			robotoLightTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			robotoCondensedLightTypeface = Typeface.createFromAsset(getAssets(), "roboto_condensed_light.ttf");
			robotoCondensedBoldTypeface = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
			
			Display display = getWindowManager().getDefaultDisplay();

			// Example: a 1920-pixel-tall display gives 153 (153.6 truncated), and the side
			// sections then become 229 pixels wide (229.5 truncated).
			barHeight = (int)(display.getHeight() * 0.08);//barHeight = 8% of actual height

			// UI initialization
			mainProgressBar = (ProgressBar)findViewById(R.id.progress);
			zipProgressBar = (ProgressBar)findViewById(R.id.zipProgressBar);
	    	backSection = (RelativeLayout)findViewById(R.id.backSection);
	    	topBarSection = (RelativeLayout)findViewById(R.id.topBarSection);
			openInWebSection = (RelativeLayout)findViewById(R.id.open_in_web_section);
			categoryNameText = (TextView)findViewById(R.id.categoryname);
			statusInfoText = (TextView)findViewById(R.id.statusInfo);
	        topbarPercentageText = (TextView)findViewById(R.id.txtTopbarProgressPercentage);
	        percentageText = (TextView)findViewById(R.id.txtPercentage);

			logoLayout = (ImageThumbLayout)findViewById(R.id.logo);
			bottomBarContainer = (LinearLayout)findViewById(R.id.bottomBarButtonContainer);
	        previousButton = (ImageButton)findViewById(R.id.btnPrevious);
	        nextButton = (ImageButton)findViewById(R.id.btnNext);
			tapAwareLayout = (TapAwareRelativeLayout)findViewById(R.id.tapAwareRelativeLayout);

			topBarSection.getLayoutParams().height = barHeight;
			bottomBarContainer.getLayoutParams().height = barHeight;
			openInWebSection.getLayoutParams().width = (int)(barHeight * 1.5);
			openInWebSection.getLayoutParams().height = barHeight;
			backSection.getLayoutParams().width = (int)(barHeight * 1.5);
			backSection.getLayoutParams().height = barHeight;

			// topbar logo
			new ImageLoadManager(this).load(logoLayout, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296, false, R.drawable.topbar_logo, false);

			if(webView == null)
				webView = (WebView)findViewById(R.id.webview);

		    if (AppUtils.getSdkVersion() >= 9) {
		        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		    }

		    if(getIntent()!=null && getIntent().getExtras()!=null) {

		    	try {

		    		// Setting Title
					categoryNameText.setText(getIntent().getExtras().getString("title"));

		    		// Get URL and check if it is local, download it or use
					if (getIntent().getExtras().getBoolean("isLocalView", false)){

						isLocalView = true;

						if (getIntent().getExtras().getString("url")!=null && !getIntent().getExtras().getString("url").equals("")){

							url = getIntent().getExtras().getString("url");
							categoryId = getIntent().getExtras().getString("catId");

							// Every entry is checked and the last match wins; with no match,
							// category keeps its default.
							for (int i = 0; i < AppState.getInstance().metaVO.getActionarray().size(); i++){

								if (AppState.getInstance().metaVO.getActionarray().get(i).getCategoryId().equals(categoryId)){
									category = AppState.getInstance().metaVO.getActionarray().get(i);
								}
							}

							// The unpacked folder and the archive sit side by side under
							// QuaraLin/ZIPS as cat<id> and cat<id>.zip.
							File file = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS/cat" + categoryId);
							File fileZip = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS/cat" + categoryId +".zip");

							try {

								// An empty folder is deleted so the existence checks below treat
								// it as missing. An exception here, such as a null listFiles
								// result, is ignored.
								if(file.exists()) {

									if(file.listFiles().length == 0) {

										AppUtils.deleteRecursively(file);
									}
								}

							} catch (Exception e) {}


							// Downloads when the category is flagged for a fresh ZIP or when
							// neither folder nor archive exists. Otherwise it unpacks, unless the
							// download-status record for "cat" + id is already true.
							if (category.isDownloadZip() || (!file.exists() && !fileZip.exists()) ){
								// Zip is flagged for download or not present locally: download it
								mainProgressBar.setVisibility(View.VISIBLE);

								if (AppUtils.isNetworkAllowed(this)){
									AppUtils.startDownload(url, "cat" + categoryId, null, this, this);
								}

								else{
									statusInfoText.setText(getResources().getString(R.string.you_are_offline));
									ExpandCollapseAnimation ep = new ExpandCollapseAnimation(statusInfoText, 700, 0);
									ep.setStartHeight(statusInfoText.getHeight());
									statusInfoText.startAnimation(ep);
									zipProgressBar.setVisibility(View.GONE);
								}

							}
							else{

								if(!AppDatabase.getInstance().isDownloadStatusTrue("cat" + categoryId)) {
									// The first parameter is the folder/archive name that
									// unzipCategory later reads as params[0].
									new UnzipTask(ActionButtonWebview.this, this, unzipTaskName, (byte) 0).execute(new String[]{"cat" + categoryId, ""});
								}
							}
						}

						else{
			        		Toast.makeText(this, getResources().getString(R.string.download_url_not_available), Toast.LENGTH_SHORT).show();
			        	}

					}

					else if (getIntent().getExtras().getString("url")!=null && !getIntent().getExtras().getString("url").equals("")){

						isLocalView = false;
						url = getIntent().getExtras().getString("url");
						// A URL ending in .pdf (any case) is wrapped in an online document viewer
						// address. A URL with no dot makes lastIndexOf return -1, so substring
						// throws, the exception is caught and the URL stays unchanged.
						openInBrowser = getIntent().getExtras().getBoolean("isOpenInBrowser", true);

						try { if (url.substring(url.lastIndexOf("."), url.length()).equalsIgnoreCase(".pdf")) url = "http://docs.google.com/viewer?url=" + url; } catch (Exception e) {}

						if (!openInBrowser)
							openInWebSection.setVisibility(View.GONE);

						if(AppUtils.isNetworkAllowed(this))
							loadPage(url, false);
						else{
							statusInfoText.setText(getResources().getString(R.string.you_are_offline));
							ExpandCollapseAnimation ep = new ExpandCollapseAnimation(statusInfoText, 700, 0);
							ep.setStartHeight(statusInfoText.getHeight());
							statusInfoText.startAnimation(ep);
						}

					}
					else{

		        		// Intents with neither a local view nor a usable URL close the activity.
		        		finish();

		        	}
				} catch (Exception e) {}
			}

			categoryNameText.setTypeface(robotoLightTypeface);
			statusInfoText.setTypeface(robotoLightTypeface);
			percentageText.setTypeface(robotoLightTypeface);

			backSection.setOnClickListener(this);
			openInWebSection.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
            // Back and forward buttons start unclickable; onClick still checks canGoBack and
            // canGoForward before moving.
            previousButton.setClickable(false);
            nextButton.setClickable(false);

	        gestureListener = new WebGestureListener(this, this);
	        webView.setOnTouchListener(gestureListener);
	        AppUtils.resumePendingTransfers(this);

		} catch (Exception e){

		}

	}
	
	@Override
	public void onBackPressed ( ) {

		
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Loads with openIntent true, so no HostWebViewClient is installed and the progress bar is not
	 * shown.
	 */
	public static void openUrlInWebView(ActionButtonWebview actionButtonWebview, String url) {

		actionButtonWebview.loadPage(url, true);
    }
	
	/** Load url */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void loadPage(String url, boolean openIntent) {

    	try {

			// The app's UID is appended before any settings are applied, so both load paths use
			// the extended URL.
			url = AppUtils.appendUidToUrl(url, this);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);

			if (AppUtils.getSdkVersion() >= 11)
				webView.getSettings().setDisplayZoomControls(false);
			else{
				try {
					 Class.forName("android.webkit.WebView")
					 .getMethod("getZoomButtonsController")
					 .invoke(this, null);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			}

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

			// File access is granted only for locally unpacked content, and universal access from
			// file URLs stays off on API 16 and later.
			webView.getSettings().setAllowFileAccess(isLocalView);

			if (AppUtils.getSdkVersion() >= 16)
				webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

			// In the normal path the progress bar is shown and a HostWebViewClient is installed;
			// the load is then driven by calling its shouldOverrideUrlLoading directly rather than
			// webView.loadUrl.
			if(!openIntent) {

				mainProgressBar.setVisibility(View.VISIBLE);
				mainProgressBar.setMax(100);

				HostWebViewClient hostWebViewClient = new HostWebViewClient(this, (byte) 0);
				webView.setWebViewClient(hostWebViewClient);
				hostWebViewClient.shouldOverrideUrlLoading(webView, url);

			}
			else {

				// The load starts first and the client is cleared afterwards, so later navigation
				// is handled by the WebView's default behaviour.
				webView.loadUrl(url);
				webView.setWebViewClient(null);
            }

			// Set in both branches so the chrome client receives events for either kind of load.
			webView.setWebChromeClient(new HostChromeClient(this));

		} catch (Exception e){

    	}
	}

    /**
     * Stores the WebView's upload callback and opens a chooser limited to openable images. Request
     * code 1 is what onActivityResult matches.
     */
    public static void openFileChooser(ActionButtonWebview actionButtonWebview, ValueCallback captureUploadFile) {
		try {
			actionButtonWebview.filePathCallback = captureUploadFile;
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");
			Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "File Chooser");
			actionButtonWebview.startActivityForResult(chooserIntent, 1);
		} catch (Exception e) {

		}
    }

    @Override
    public void onClick(View v) {

    	switch(v.getId()){

    		case R.id.backSection:

    			finish();
       			break;

    		case R.id.open_in_web_section:

    			AppUtils.openUrlWithUid(url, this);
    			break;

    		case R.id.btnPrevious:

    			if(webView.canGoBack())
    				webView.goBack();
    			break;

    		case R.id.btnNext:

    			if(webView.canGoForward())
    				webView.goForward();
    			break;

    	}
    }

	@Override
	protected void onStop() {

		// The current path is cleared on every stop. Time spent is sent and the app is marked as
		// in the background only when the top package is no longer this app's.
		AppConstants.currentPath = null;

		if(!AppUtils.getTopPackageName(this).contains("com.quaralin")) {

			AppUtils.sendTimeSpent(this);
			pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}

		super.onStop();
	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppUtils.startSessionTimer();
		// Mirrors onStop: it sets the path, starts the session timer and reads the same
		// "pause_resume_info_Pref" preferences.
		AppConstants.currentPath = "cat" + categoryId;
		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);

		try {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(1);
			filter.addAction("finish_all_activities_close_app");
			filter.addAction("action_progress_update");
			filter.addAction("clear_cookies");
			// The receiver is unregistered before each registration and again in onDestroy; it
			// listens for finish-all, progress-update and clear-cookies actions.
			AppUtils.unregisterLocalReceiver(this, broadcastReceiver);
			AppUtils.registerLocalReceiver(this, filter, broadcastReceiver);
		} catch (Exception e) {}

		super.onResume();
		if (finishOnResume && !firstResume) {
			finish();
		}

		firstResume = false;
	}

	public static void clearCookies() {
		clearAllCookies();
	}

	@SuppressLint("NewApi")
	private static void clearAllCookies() {

		Log.e("inside Clear cookies", "init and start seesion");

		// On API 21 and later removeAllCookies is used with no completion callback; older versions
		// use the deprecated synchronous removeAllCookie.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(null);
		} else {
			CookieManager.getInstance().removeAllCookie();
		}
	}

    public static void sendEmail(WebView view, String url) {

    	try {
    		//strip the "to:" prefix
    		url = url.replaceFirst("to:", "").trim();

    		String to = "";
    		String subject = "";
    		String body = "";

    		Boolean hasTo = true;
    		Boolean hasSubject = url.contains("&subject=");
    		Boolean hasBody = url.contains("&body=");;

    		int toIndex = 0;
    		int subjectIndex = 0;
    		int bodyIndex = 0;

    		if(hasSubject)
    			subjectIndex = url.indexOf("&subject=");

    		if(hasBody)
    			bodyIndex = url.indexOf("&body=");

    		//get the to id
    		if(hasTo && hasSubject)
    			to = url.substring(toIndex, toIndex + subjectIndex);
    		else if(hasTo && hasBody)
    			to = url.substring(toIndex, toIndex + bodyIndex);
    		else if(hasTo)
    			to = url;

    		//get the subject
    		if(hasSubject && hasBody)
    			subject = url.substring(subjectIndex, bodyIndex);
    		else if(hasSubject)
    			subject = url.substring(subjectIndex);

    		subject = subject.replace("&subject=", "");

    		//get the body
    		if(hasBody)
    			body = url.substring(bodyIndex);

    		body = body.replace("&body=", "");

    		subject = subject.replace("%20", " ");
    		body = body.replace("%20", " ").replace("%0A", "\n");

        	Intent i = new Intent(Intent.ACTION_SEND);
        	// The message/rfc822 type narrows the share targets to email handlers.
        	i.setType("message/rfc822");
        	i.putExtra(Intent.EXTRA_EMAIL, new String[] {to});

        	if(hasSubject)
        		i.putExtra(Intent.EXTRA_SUBJECT, subject);

        	if(hasBody)
	        	i.putExtra(Intent.EXTRA_TEXT, body);

    		view.getContext().startActivity(i);

		} catch (Exception e) {

		}
    }

	@Override
     protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	try {

			// A cancelled pick or a missing intent still delivers null, so the WebView receives an
			// answer. If reading the result throws, the method returns with the callback still
			// held.
			if(requestCode == 1 && filePathCallback != null) {

				Uri result = null;

				try {
					if (intent != null) {
						if (resultCode == RESULT_OK) {
							result = intent.getData();
						}
					}
				} catch (Exception e) {
					return;
				}

				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFileDownloadCancel() {

	}

	@Override
	public void onFileDownloadStarted() {
		// Resets the display to 0% as a download begins.
		updateProgress(0);
	}

	@Override
	public void onFileDownloadComplete(Integer downloadId, Context context) {
		// Clears the "cat" + id row from the downloading table, tells the download manager screen
		// to refresh, and clears and saves the download flag on every matching action entry.
		hideProgress();

		// Remove from downloads database
		if (AppDatabase.getInstance().hasRecord("cat" + categoryId, "video_downloading_table", "_videocid"))
			AppDatabase.getInstance().deleteRecordAndVideo("cat" + categoryId, "video_downloading_table", "_videocid");

		AppUtils.sendLocalBroadcast("Update_DownloadMAnager", this, null);

		for (int i = 0; i < AppState.getInstance().metaVO.getActionarray().size(); i++){
			if (AppState.getInstance().metaVO.getActionarray().get(i).getCategoryId().equals(categoryId)){
				AppState.getInstance().metaVO.getActionarray().get(i).setDownloadZip(false);
				AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
			}
		}

		// If activity is active
		if (AppUtils.getTopClassName(this).equals(getClass().getName())){
			zipProgressBar.setVisibility(View.GONE);
			Intent actionButtonWebViewIntent = new Intent(this, ActionButtonWebview.class);
			actionButtonWebViewIntent.putExtra("title", AppUtils.decodeUnicodeEscapes(categoryNameText.getText().toString()));
			actionButtonWebViewIntent.putExtra("url", url);

			if(isLocalView){
				actionButtonWebViewIntent.putExtra("isLocalView", true);
				actionButtonWebViewIntent.putExtra("catId", categoryId);
			}

			startActivity(actionButtonWebViewIntent);

			finish();
		}
	}

	public static String getIndexPath(ActionButtonWebview actionButtonWebview, String[] params) throws IOException {
		return actionButtonWebview.unzipCategory(params);
	}

	/**
	 * Unpacks when the folder is missing or an archive is still present; the zip is deleted only
	 * after index.html appears, and that path is returned. A folder without an archive returns its
	 * index.html, or null if none exists, and is deleted when empty.
	 */
	private String unzipCategory(String[] params) throws IOException {
		String indexFilePath = null;

		File path = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS");
		String folderPath = path.toString();
		File myFolder = new File(folderPath, params[0]);

		// A zip still present is a newer download than the folder (an unzipped one is deleted).
		if(!myFolder.exists() || new File(folderPath, params[0] + ".zip").exists()){
			File zippedFolder = new File(folderPath, params[0] + ".zip");
			if(zippedFolder.exists()){

				FileInputStream in;
				in = new FileInputStream(zippedFolder);
				AppUtils.unzipFile(zippedFolder.getAbsolutePath(), AppConstants.externalStorageDir + "/QuaraLin/ZIPS/" + params[0]);
				in.close();
				in = null;

				File indexFile = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS/" + params[0] + "/index.html");
				if(indexFile.exists()){
					AppUtils.deleteRecursively(zippedFolder);
					indexFilePath = indexFile.getAbsolutePath();
				}
			}
		}
		else{
			// File exists
			File indexFile = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS/" + params[0] + "/index.html");
			if(indexFile.exists()){
				indexFilePath = indexFile.getAbsolutePath();
			}
			else{
				// Folder exists... but structure is not there
				File zippedFolder = new File(AppConstants.externalStorageDir + "/QuaraLin/ZIPS/" + params[0] + ".zip");
				try{
					if(myFolder.listFiles().length == 0) {
						AppUtils.deleteRecursively(myFolder);
						if(zippedFolder.exists())
							indexFilePath = unzipCategory(params);
					}
				}catch(Exception e) {}
			}
		}

		return indexFilePath;
	}

	public static void setProgressPercent(ActionButtonWebview actionButtonWebview, int progress) {
		actionButtonWebview.updateProgress(progress);
	}

	/**
	 * A progress of -1 shows the bar but leaves the percentage text unchanged. Example: 42 shows
	 * "42%", while 100 hides the bar and texts through hideProgress.
	 */
	private void updateProgress(int progress) {
		mainProgressBar.setProgress(progress);
		mainProgressBar.setSecondaryProgress(0);
		mainProgressBar.setVisibility(View.VISIBLE);
		percentageText.setVisibility(View.VISIBLE);

		if (progress != -1){
			percentageText.setText(progress+"%");
			topbarPercentageText.setText(progress+"%");
		}

		if(progress == 100)
			hideProgress();
	}

	private void hideProgress(){
		mainProgressBar.setVisibility(View.GONE);
		topbarPercentageText.setVisibility(View.GONE);
		percentageText.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Drops the receiver registered in onResume so the broadcasts no longer reach a destroyed
		// activity.
		AppUtils.unregisterLocalReceiver(this, broadcastReceiver);
		super.onDestroy();
	}
}
