/*
 * Runs an email-and-password sign-in screen that can also hand off to a web sign-up flow for the
 * gp section. onCreate copies the name, email, password and screen extras and wires every section
 * to onClick. The sign-up button checks the fields, then starts a ThirdPartySignUpTask; the static
 * accessors let helper classes reach the private progress bar, request type, clickables and
 * sendRequest through an activity parameter. sendRequest builds the JSON body with
 * buildRequestBody and posts it with postRequest. Its result is the response JSON string,
 * "timedout" or null.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SignUpDismissListener;
import unnamed.SignUpCancelListener;
import unnamed.SignUpReceiver;
import unnamed.ThirdPartySignUpTask;
import unnamed.ConfirmDialog;
import unnamed.ContentParser;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;

public class SignUpUsingThridParty extends Activity
		implements View.OnClickListener
{
	RelativeLayout fbSection;
	RelativeLayout gpSection;
	RelativeLayout closeSection;
	RelativeLayout forgotSection;
	TextView titleText;
	TextView gpSignupText;
	TextView fbSignupText;
	TextView orText;
	TextView signinWithText;
	TextView forgotText;
	EditText emailField;
	/**
	 * Public so that code outside the activity can read the password field directly.
	 */
	public EditText passwordField;
	/**
	 * Assigned only when the gp section starts the web flow, so it stays null until then.
	 */
	public AnimationDrawable progressAnimation;
	Button signupButton;
	Typeface lightTypeface;
	Typeface condensedTypeface;
	private ImageView progressBar;
	/**
	 * buildRequestBody turns this code into the request "type": 9034 gives "login", 9033
	 * "createAccount" and 935 "forgotPassword". Both onCreate and each sign-in tap set it to 9034.
	 */
	private int requestType;
	/**
	 * Created once in onCreate and registered or released from onResume and onDestroy, so it must
	 * exist before the first onResume.
	 */
	private SignUpReceiver thirdPartyReceiver;
	/**
	 * These three default to "" and are forwarded unchanged to RegistrationForm. If extras are
	 * present but a key is missing, Bundle.getString leaves null here instead.
	 */
	String userName = "";
	String userEmail = "";
	String userPassword = "";
	String screenName;

	public static ImageView getProgressBar(SignUpUsingThridParty activity)
	{
		return activity.progressBar;
	}

	public static int getRequestType(SignUpUsingThridParty activity)
	{
		return activity.requestType;
	}

	/**
	 * All setup is inside one try. If it fails partway, the error is logged and the fields not yet
	 * assigned stay null, which later clicks depend on.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.third_party_login);
			this.thirdPartyReceiver = new SignUpReceiver(this, (byte)0);
			if (getIntent().getExtras() != null)
			{
				this.userName = getIntent().getExtras().getString("name");
				this.userEmail = getIntent().getExtras().getString("email");
				this.userPassword = getIntent().getExtras().getString("password");
				this.screenName = getIntent().getExtras().getString("screen");
			}
			this.fbSection = ((RelativeLayout)findViewById(R.id.signUpFbSection));
			this.gpSection = ((RelativeLayout)findViewById(R.id.signUpGPSection));
			this.closeSection = ((RelativeLayout)findViewById(R.id.closeSection));
			this.forgotSection = ((RelativeLayout)findViewById(R.id.forgotBtnSection));
			this.titleText = ((TextView)findViewById(R.id.title));
			this.gpSignupText = ((TextView)findViewById(R.id.gpSignupText));
			this.fbSignupText = ((TextView)findViewById(R.id.fbSignupText));
			this.orText = ((TextView)findViewById(R.id.txtOr));
			this.signinWithText = ((TextView)findViewById(R.id.txtSigninWith));
			this.forgotText = ((TextView)findViewById(R.id.forgot));
			this.emailField = ((EditText)findViewById(R.id.txtEmail));
			this.passwordField = ((EditText)findViewById(R.id.txtPassword));
			this.progressBar = ((ImageView)findViewById(R.id.progressbar));
			this.signupButton = ((Button)findViewById(R.id.btnSignup));
			// Starts as the login code, so a body built before any tap is still a login request.
			this.requestType = 9034;
			this.lightTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			this.condensedTypeface = Typeface.createFromAsset(getAssets(), "roboto_condensed_light.ttf");
			this.titleText.setTypeface(this.condensedTypeface);
			this.orText.setTypeface(this.condensedTypeface);
			this.signinWithText.setTypeface(this.condensedTypeface);
			this.fbSignupText.setTypeface(this.lightTypeface);
			this.gpSignupText.setTypeface(this.lightTypeface);
			this.signupButton.setTypeface(this.lightTypeface);
			this.forgotText.setTypeface(this.lightTypeface);
			this.passwordField.setTypeface(this.lightTypeface);
			this.emailField.setTypeface(this.lightTypeface);
			// All five interactive sections share this activity as listener; onClick tells them
			// apart by view id.
			this.closeSection.setOnClickListener(this);
			this.fbSection.setOnClickListener(this);
			this.gpSection.setOnClickListener(this);
			this.signupButton.setOnClickListener(this);
			this.forgotSection.setOnClickListener(this);
		}
		catch (Exception e)
		{
			AppUtils.logError(9078, "Error in SignUpUsingThridParty:" + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}
	}

	public static void disableClickablesFor(SignUpUsingThridParty activity)
	{
		activity.disableClickables();
	}

	/**
	 * Turns off taps on every section and both text fields while a request or the web flow is in
	 * progress. enableClickables is its counterpart and restores the same seven views.
	 */
	private void disableClickables()
	{
		this.closeSection.setClickable(false);
		this.fbSection.setClickable(false);
		this.gpSection.setClickable(false);
		this.signupButton.setClickable(false);
		this.forgotSection.setClickable(false);
		this.emailField.setClickable(false);
		this.passwordField.setClickable(false);
	}

	/**
	 * Static, so code holding only the activity can re-enable input once a request finishes.
	 */
	public static void enableClickables(SignUpUsingThridParty activity)
	{
		activity.closeSection.setClickable(true);
		activity.fbSection.setClickable(true);
		activity.gpSection.setClickable(true);
		activity.signupButton.setClickable(true);
		activity.forgotSection.setClickable(true);
		activity.emailField.setClickable(true);
		activity.passwordField.setClickable(true);
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.closeSection:
				finish();
				break;
			case R.id.forgotBtnSection:
				// Passes the stored name, email and password on, with screen 935, the same code
				// buildRequestBody maps to "forgotPassword".
				Intent intent = new Intent(this, RegistrationForm.class);
				intent.putExtra("name", this.userName);
				intent.putExtra("email", this.userEmail);
				intent.putExtra("password", this.userPassword);
				intent.putExtra("screen", 935);
				startActivity(intent);
				overridePendingTransition(R.anim.page_navbottomtotop, R.anim.fade_in);
				break;
			case R.id.btnSignup:
				// Sign-in only proceeds while no progress bar is showing, so a tap
				// during a running request does nothing.
				if (this.progressBar.getVisibility() == View.GONE)
				{
					// Reset on every tap so the request that follows is always built as a login.
					this.requestType = 9034;
					if (isBlank(this.emailField.getText().toString()))
					{
						showValidationError(this.emailField, getResources().getString(R.string.email_cannot_b_empty));
						return;
					}
					String emailString = this.emailField.getText().toString().trim();
					if (!Patterns.EMAIL_ADDRESS.matcher(emailString).matches())
					{
						showValidationError(this.emailField, getResources().getString(R.string.invalid_email));
						return;
					}
					// The password is only checked for blankness; any non-blank value lets the
					// request go out.
					if (isBlank(this.passwordField.getText().toString()))
						showValidationError(this.passwordField, getResources().getString(R.string.password_cannot_b_empty));
					else
					{
						Log.d("call start registering", "else statement");
						Log.d("inside start registering", "method calling register task" + "SAMPLE5_Team205");
						// The task gets this activity, the base context, a fixed string and a zero
						// byte; nothing is sent here until execute runs it.
						ThirdPartySignUpTask signUpTask = new ThirdPartySignUpTask(this, getBaseContext(), "SAMPLE5_Team205", (byte)0);
						signUpTask.execute();
					}
				}
				break;
			case R.id.signUpFbSection:
				// The fb section never signs in; it only shows an info message.
				AppUtils.showMessage(this, getResources().getString(R.string.msgbox_title_Info), getResources().getString(R.string.login_not_supported_social), 1, 0, false);
				break;
			case R.id.signUpGPSection:
				// The progress bar is shown before the web flow starts, so the sign-up button
				// ignores taps until the bar is hidden again.
				this.progressBar.setVisibility(View.VISIBLE);
				this.disableClickables();
				this.progressBar.setBackgroundResource(R.drawable.progress_images);
				this.progressAnimation = ((AnimationDrawable)progressBar.getBackground());
				this.progressAnimation.start();
				Intent isignUpwebintent = new Intent(this, ThirdPartyLogin.class);
				isignUpwebintent.putExtra("signupusing", "webview");
				// The web flow is started for a result with request code 2 and the extra
				// "signupusing" set to "webview".
				startActivityForResult(isignUpwebintent, 2);
		}
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		// Calls finish after the default back handling so the screen closes either way.
		finish();
	}

	protected void onResume()
	{
		super.onResume();
		// Priority 1 and the three actions decide which broadcasts thirdPartyReceiver gets. It is
		// registered on every resume, released before each registration and in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1);
		filter.addAction("clear_top");
		filter.addAction("action_signup_unsuccessfull");
		filter.addAction("action_account_verified_by_third_party");
		AppUtils.unregisterLocalReceiver(this, this.thirdPartyReceiver);
		AppUtils.registerLocalReceiver(this, filter, this.thirdPartyReceiver);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the receiver registered in onResume so it gets no broadcasts after destruction.
		AppUtils.unregisterLocalReceiver(this, this.thirdPartyReceiver);
	}

	private static boolean isBlank(String str)
	{
		// Callers pass getText().toString(), which is never null; a null argument would throw
		// here.
		return str.trim().length() == 0;
	}

	@SuppressWarnings("deprecation")
private void showValidationError(EditText field, String errorMessage)
	{
	    try
	    {
	        ConfirmDialog dialog = new ConfirmDialog(this);
	        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
	        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
	        dialog.showDialog(null, null, errorMessage, getResources().getString(R.string.msgbox_title_Info), true, displayHeight);
	        dialog.getOkButton().setOnClickListener(new SignUpDismissListener(this, field, dialog));
	        dialog.getCloseLayout().setOnClickListener(new SignUpCancelListener(this, dialog));
	    }
	    catch (Exception e)
	    {
	    }
	}

	public static String submitRequest(SignUpUsingThridParty activity, String deviceKey, int requestType)
	{
		// Static entry so other classes holding the activity can run a request of a chosen type.
		return activity.sendRequest(deviceKey, requestType);
	}

	private String sendRequest(String deviceKey, int requestType)
	{
		AppUtils.getOsVersion();
		AppUtils.getOsCodeName();
		AppUtils.getDeviceModel();
		String.valueOf(AppUtils.bytesToMegabytes(AppUtils.getInternalFreeBytes().longValue()) + AppUtils.bytesToMegabytes(AppUtils.getExternalFreeBytes()
				.longValue()));
		// Builds the body from the trimmed email and password, an empty name and the given request
		// type, using the stored device id.
		String requestBody = buildRequestBody(deviceKey, AppState.getInstance().getDeviceId(this),
				this.emailField.getText().toString().trim(), "", this.passwordField.getText().toString().trim(),
				requestType).toString();
		String result;
		try
		{
			AppState.getInstance().getDeviceId(this);
			// Any exception from posting is logged under "JSON" and turned into a null result.
			result = postRequest(requestBody);
		}
		catch (Exception e)
		{
			Log.i("JSON", String.valueOf(e.getMessage()));
			result = null;
		}
		return result;
	}

	private JSONObject buildRequestBody(String deviceKey, String deviceID, String email, String name, String password,
			int requestTypeLocal)
	{
		String deviceId = deviceID;
		String emailid = email;
		String deviceKey2 = deviceKey;
		int requestType = requestTypeLocal;

		JSONObject requestJSON = new JSONObject();
		try
		{
			Log.i("JSON", String.valueOf(requestJSON.length()));
			JSONObject dataJSON = new JSONObject();
			if (requestType == 9033)
			{
				requestJSON.put("type", "createAccount");
				dataJSON.put("name", name);
			}
			else if (requestType == 9034)
			{
				requestJSON.put("type", "login");
				dataJSON.put("password", password);
			}
			else if (requestType == 935)
			{
				requestJSON.put("type", "forgotPassword");
				dataJSON.put("email_id", emailid);
			}
			if ((requestType == 9033) || (requestType == 9034))
			{
				dataJSON.put("channel", deviceKey2);
				dataJSON.put("device_id", deviceId);
				dataJSON.put("email_id", emailid);
				dataJSON.put("device_type", "Android");
				dataJSON.put("appname", getResources().getString(R.string.app_name));
			}
			requestJSON.put("data", dataJSON);

			Log.i("JSON", String.valueOf(requestJSON.length()));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.d("sending json object to calling function", "json length" + requestJSON.length());
		return requestJSON;
	}

	private String postRequest(String jsonString)
	{
		String result = null;

		try
		{
			new ContentParser(this);
			Log.d("getUid", "else statement is event registration");
			String registeredID = AppState.getInstance().getDeviceId(this);
			String response;
			if (AppDatabase.getInstance().isSecurityEnabled(registeredID))
			{
				Log.d("Hitting", "ipaddress2");
				response = AppUtils.postFormToServer(jsonString,
						"https://api.learning.example/interface/v2/" + "UserAccount.aspx",
						9065, this, registeredID);
			}
			else
			{
				Log.d("Hitting", "ipaddress");
				response = AppUtils.postFormToServer(jsonString,
						"https://api.learning.example/interface/v2/" + "UserAccount.aspx",
						9065, this, registeredID);
			}
			Log.d("returning json after login", "json length =" + response.length());
			if ((response != null) && (!response.equalsIgnoreCase("timedout")) && (!response.equalsIgnoreCase("wrongsettings")))
			{
				// The logged-in flag is cleared for each usable response before it is parsed.
				AppState.getInstance().isLoggedIn = false;
				JSONObject resultJson = new JSONObject(response);
				if (resultJson.has("uid"))
					result = resultJson.toString();
				else if (resultJson.has("resp"))
					result = resultJson.toString();
				else if (resultJson.has("success"))
					result = resultJson.toString();
			}
			else if ((response != null) && (response.equalsIgnoreCase("timedout")))
			{
				result = "timedout";
			}
		}
		catch (Exception e)
		{
			Log.e("EXCEPTION", String.valueOf(e.getMessage()));
			Log.d("getUid", "exception " + e.getMessage());
			// Exceptions are logged with code 9082 and the device id, and the result stays null.
			AppUtils.logError(9082, "Error getUid in RegistrationForm_New:UserAccount.aspx" + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}
		return result;
	}
}
