/*
 * Runs a third-party sign-in chosen by the signupusing extra. For fb it starts the Facebook SDK
 * authorize flow with no visible window; gp and webview each load a login page in a full-screen
 * WebView with JavaScript on and their own chrome and view clients. Static accessors expose the
 * Facebook object, its preferences and the login JSON builder to other classes. onActivityResult
 * forwards results to the Facebook object, and the cookie sync manager created in onCreate is
 * started and stopped with resume and pause.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.quaralin.R;

import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.FacebookLoginListener;
import unnamed.GoogleLoginWebViewClient;
import unnamed.LoginWebChromeClient;
import unnamed.OAuthLoginWebViewClient;
import unnamed.ProgressChromeClient;

@SuppressWarnings("deprecation")
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class ThirdPartyLogin extends Activity {

	private Facebook facebook;
	private AsyncFacebookRunner facebookRunner;
	private SharedPreferences sharedPrefs;
	private WebView webView;

	// Returns null unless the fb branch of onCreate has run.
	public static Facebook getFacebook(ThirdPartyLogin login) {
		return login.facebook;
	}

	public static SharedPreferences getFacebookPrefs(ThirdPartyLogin login) {
		return login.sharedPrefs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Created first, before any branch, because onResume and onPause call
			// CookieSyncManager.getInstance, which needs an existing instance.
			CookieSyncManager.createInstance(getApplicationContext());
			if (getIntent().getExtras() != null) {
				// A missing signupusing key makes getString return null, so this call throws into
				// the outer catch, which logs it with code 9083.
				if (getIntent().getExtras().getString("signupusing").equalsIgnoreCase("fb")) {
					setTheme(android.R.style.Theme_NoDisplay);
					facebookRunner = new AsyncFacebookRunner(facebook);
					facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
					try {
						sharedPrefs = getSharedPreferences("facebookInfoPref", Context.MODE_PRIVATE);
						// A null token and expiry 0 leave no valid saved session, so authorize
						// starts a new login; the empty array asks for no extra permissions.
						facebook.setAccessToken(null);
						facebook.setAccessExpires(0);
						facebook.authorize(ThirdPartyLogin.this, new String[] {}, new FacebookLoginListener(this));
					}
					catch (Exception e) {
						AppUtils.logError(9083, ("Error in " + "loginUsingFacebook" + " " + "ThirdPartyLogin") + " :" + e.toString(),
								AppState.getInstance().getDeviceId(this), this, e);
					}
				} else if (getIntent().getExtras().getString("signupusing").equalsIgnoreCase("gp")) {
					// requestWindowFeature has to run before setContentView, or Android throws;
					// the same order is kept in the webview branch.
					requestWindowFeature(Window.FEATURE_PROGRESS);
					try {
						webView = new WebView(this);
						webView.getSettings().setJavaScriptEnabled(true);
						setContentView(webView);
						webView.setWebChromeClient(new ProgressChromeClient(this));
						webView.setWebViewClient(new GoogleLoginWebViewClient(this));
						webView.loadUrl("https://console.example/login/device/google");
					}
					catch (Exception e) {
						AppUtils.logError(9083,
								("Error in " + "loginUsingGoogleAccount" + " " + "ThirdPartyLogin") + " :" + e.toString(),
								AppState.getInstance().getDeviceId(this), this, e);
					}
				} else if (getIntent().getExtras().getString("signupusing").equalsIgnoreCase("webview")) {
					requestWindowFeature(Window.FEATURE_PROGRESS);
					try {
						webView = new WebView(this);
						webView.getSettings().setJavaScriptEnabled(true);
						setContentView(webView);
						webView.setWebChromeClient(new LoginWebChromeClient(this));
						webView.setWebViewClient(new OAuthLoginWebViewClient(this));
						webView.loadUrl("https://dev.build.example/login/oauth?provider=partner");
					}
					catch (Exception e) {
						AppUtils.logError(9083,
								("Error in " + "loginUsingGoogleAccount" + " " + "ThirdPartyLogin") + " :" + e.toString(),
								AppState.getInstance().getDeviceId(this), this, e);
					}
				}
			}
			else
				setTheme(android.R.style.Theme_NoDisplay);
		}
		catch (Exception e) {
			String errorMsg = "Error in " + "ThirdPartyLogin" + " :" + e.toString();
			AppUtils.logError(9083, errorMsg, AppState.getInstance().getDeviceId(this), this, e);
		}
	}

	public static String buildLoginJsonFor(ThirdPartyLogin o, String mAccToken, String mLoginProvider) {
		return o.buildLoginJson(mAccToken, mLoginProvider);
	}

	// Produces {"type":"loginViaProvider","data":{...}} where data holds login_from=device, an
	// empty browser_type, the provider, token, device id, device_type=Android and the app name.
	// JSONObject.put drops a key whose value is null, so a null token is simply omitted. If a put
	// throws, the object built so far is returned; an empty string comes back only when jsonObject
	// is still null.
	private String buildLoginJson(String mAccToken, String mLoginProvider) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			JSONObject dataNV = new JSONObject();
			jsonObject.put("type", "loginViaProvider");
			dataNV.put("login_from", "device");
			dataNV.put("browser_type", "");
			dataNV.put("login_provider", mLoginProvider);
			dataNV.put("acc_token", mAccToken);
			dataNV.put("device_id", AppState.getInstance().getDeviceId(this));
			dataNV.put("device_type", "Android");
			dataNV.put("appname", getResources().getString(R.string.app_name));
			jsonObject.put("data", dataNV);
		}
		catch (Exception e) {
		}

		return jsonObject == null ? "" : jsonObject.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to the Facebook SDK so an authorize flow started in onCreate
		// can complete.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Finishes with no enter animation and page_navtoptobottom as the exit animation before
		// the default back handling runs.
		finish();
		this.overridePendingTransition(0, R.anim.page_navtoptobottom);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cookie syncing runs only while the activity is in the foreground: it is stopped on pause
		// and restarted on resume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}
	
}
