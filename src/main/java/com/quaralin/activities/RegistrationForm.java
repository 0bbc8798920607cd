/*
 * Runs one form in three modes chosen by the integer "screen" extra: 9033 for creating an account,
 * 9034 for signing in and 935 for a forgotten password. Each mode hides the fields it does not
 * need and stores its code as the submit button's tag. Listener objects built in onCreate call
 * back into the static helpers, which check the fields in a fixed order and then either show an
 * error dialog or start a background task. Those tasks call requestAccount, which builds a JSON
 * request from the current field text, posts it through ContentParser and returns the server's
 * JSON as a string, or null. A local receiver for the invalid-channel action is registered in
 * onCreate and removed in onDestroy.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegistrationEmailWatcher;
import unnamed.RegistrationInputWatcher;
import unnamed.RegistrationFieldWatcher;
import unnamed.RegistrationButtonClickListener;
import unnamed.RegistrationRestartClickListener;
import unnamed.RegistrationCloseClickListener;
import unnamed.RegistrationFocusDismissListener;
import unnamed.RegistrationDismissClickListener;
import unnamed.InviteAdminTask;
import unnamed.RegistrationChannelReceiver;
import unnamed.RegistrationTask;
import unnamed.ConfirmDialog;
import unnamed.ContentParser;
import unnamed.AppState;
import unnamed.AppUtils;

/**
 * Sign-up, sign-in and forgot-password form.
 * 
 */
public class RegistrationForm extends Activity {

	RelativeLayout closeSection, topBar, forgotSection;
	protected String tag = RegistrationForm.class.getSimpleName();
	String result = null;

	EditText passwordField;
	EditText emailField;
	EditText nameField;
	ImageView emailIcon;
	ImageView passwordIcon;
	ImageView nameIcon;

	private TextView titleView;
	private TextView forgotView;
	TextView signInCloseText;
	/**
	 * Seeded from the "name" and "password" extras when the activity is launched, and then written
	 * into the matching fields.
	 */
	String name, password;
	public String email;
	private Button signupButton;
	private ImageView progressBar;

	private RegistrationChannelReceiver receiver;

	/**
	 * Set to false at the end of onCreate, whether setup succeeds or fails. This class only ever
	 * assigns false to it.
	 */
	boolean busy;

	public AnimationDrawable animation;
	/**
	 * deviceId comes from AppState during onCreate, and sendAccountRequest sends it as
	 * "device_id". appKey is assigned a fixed literal.
	 */
	private String deviceId, appKey;
	/**
	 * Mode code read from the "screen" extra. It falls back to 9033 only when reading the extras
	 * throws.
	 */
	private int screenType;

	/**
	 * These static accessors let the separate listener and task classes reach private state,
	 * because each of them is given the form instance.
	 */
	public static String getDeviceId(RegistrationForm form) {
		return form.deviceId;
	}

	public static EditText getNameField(RegistrationForm form) {
		return form.nameField;
	}

	public static EditText getEmailField(RegistrationForm form) {
		return form.emailField;
	}

	public static EditText getPasswordField(RegistrationForm form) {
		return form.passwordField;
	}

	public static ImageView getProgressBar(RegistrationForm form) {
		return form.progressBar;
	}

	public static int getScreenType(RegistrationForm form) {
		return form.screenType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup runs inside one try block. Any failure is logged through
		// AppUtils.logError and leaves the screen partly initialised instead of crashing.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.registration_form_new);

			receiver = new RegistrationChannelReceiver(this);

			deviceId = AppState.getInstance().getDeviceId(this);
			Bundle bundle;
			// With no extras at all, bundle is null and getInt throws, so the screen defaults to
			// create-account (9033). If extras exist but lack "screen", getInt returns 0, which
			// matches no branch below: every field stays visible and the button gets no tag.
			try {
				bundle = getIntent().getExtras();
				screenType = bundle.getInt("screen");
			} catch (Exception ex) {
				screenType = 9033;
			}

			Typeface.createFromAsset(getAssets(), "myriad.otf");
			Typeface.createFromAsset(getAssets(), "roboto_medium.ttf");

			Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
			Typeface robotoThin = Typeface.createFromAsset(getAssets(),
					"roboto_thin.ttf");
			Typeface robotoLight = Typeface.createFromAsset(
					getAssets(), "roboto_light.ttf");
			Typeface robotoCondensedLight = Typeface.createFromAsset(getAssets(),
					"roboto_condensed_light.ttf");

			closeSection = (RelativeLayout) findViewById(R.id.closeSection);
			topBar = (RelativeLayout) findViewById(R.id.topBar);
			forgotSection = (RelativeLayout) findViewById(R.id.forgotBtnSection);
			forgotSection.setBackgroundResource(R.drawable.button_pressed);
			closeSection.setBackgroundResource(R.drawable.button_pressed);

			Display display = getWindowManager().getDefaultDisplay();
			nameField = (EditText) findViewById(R.id.txtName);
			emailField = (EditText) findViewById(R.id.txtEmail);
			passwordField = (EditText) findViewById(R.id.txtPassword);

			titleView = (TextView) findViewById(R.id.title);
			forgotView = (TextView) findViewById(R.id.forgot);
			signInCloseText = (TextView) findViewById(R.id.signinclose);
			emailIcon = (ImageView) findViewById(R.id.imgEmail);
			passwordIcon = (ImageView) findViewById(R.id.imgPassword);
			nameIcon = (ImageView) findViewById(R.id.imgName);

			signupButton = (Button) findViewById(R.id.btnSignup);

			// The button is sized to 8% of the display height. For example, 1920 px gives (int)
			// 153.6, which is 153 px.
			int poHeight = (int) (getWindowManager().getDefaultDisplay()
					.getHeight() * 0.08);

			signupButton.setHeight(poHeight);
			progressBar = (ImageView) findViewById(R.id.progressbar);

			emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			signupButton.setTypeface(robotoLight);
			nameField.setTypeface(robotoLight);

			passwordField.setTypeface(robotoLight);
			emailField.setTypeface(robotoLight);
			forgotView.setTypeface(robotoLight);
			titleView.setTypeface(robotoCondensedLight);
			signInCloseText.setTypeface(robotoThin);

			appKey = "SAMPLE5_Team205";
			screenType = this.screenType;
			// Create-account keeps the name, email and password fields and hides the forgot link.
			// Sign-in hides the name row and shows the link. Forgot-password keeps only the email
			// row.
			if (screenType == 9033) {

				titleView.setText(getResources().getString(
						R.string.create_account));
				signupButton.setBackgroundResource(R.drawable.video_screen_footer_recommend_btn);
				signupButton.setText(getResources().getString(
						R.string.create_account));
				signupButton.setTag(9033);

				forgotView.setVisibility(View.GONE);

			} else if (screenType == 9034) {

				titleView.setText(getResources().getString(R.string.sign_in));
				signupButton.setBackgroundResource(R.drawable.video_screen_footer_save_btn_selector);
				signupButton.setText(getResources().getString(R.string.sign_in));
				signupButton.setTag(9034);

				forgotView.setVisibility(View.VISIBLE);
				forgotView.setText(getResources().getString(
						R.string.forgot_password));

				nameField.setVisibility(View.GONE);
				nameIcon.setVisibility(View.GONE);
			} else if (screenType == 935) {
				titleView
						.setText(getResources().getString(
								R.string.forgot_password_title));
				signupButton
						.setBackgroundResource(R.drawable.video_screen_footer_worth_it_btn_selector);
				signupButton.setText(getResources().getString(
						R.string.forgot_password_btnText));
				signupButton.setTextColor(Color.parseColor("#111111"));
				signupButton.setTag(935);
				nameField.setVisibility(View.GONE);
				nameIcon.setVisibility(View.GONE);
				forgotView.setVisibility(View.GONE);
				passwordField.setVisibility(View.GONE);
				passwordIcon.setVisibility(View.GONE);
			}

			// A separate watcher is attached to each input, and each watcher receives the form
			// instance.
			emailField.addTextChangedListener(new RegistrationEmailWatcher(this));
			passwordField
					.addTextChangedListener(new RegistrationInputWatcher(this));
			nameField.addTextChangedListener(new RegistrationFieldWatcher(this));
			// In landscape, each input and the button get half the display width; a 1920 px wide
			// display gives 960 px each. This runs only in onCreate, because
			// onConfigurationChanged just delegates to super.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				nameField.getLayoutParams().width = (int) (display.getWidth() / 2);
				emailField.getLayoutParams().width = (int) (display.getWidth() / 2);
				passwordField.getLayoutParams().width = (int) (display.getWidth() / 2);
				signupButton.getLayoutParams().width = (int) (display.getWidth() / 2);

			}
			// Prefills the fields from the extras. A missing key yields null, which
			// TextView.setText shows as empty text, and any exception here is swallowed.
			try {
				if (this.getIntent().getExtras() != null) {
					name = getIntent().getExtras().getString("name");
					email = getIntent().getExtras().getString("email");
					password = getIntent().getExtras().getString("password");
					nameField.setText(name);
					emailField.setText(email);
					passwordField.setText(password);

				}
			} catch (Exception ex) {
			}

			signupButton.setOnClickListener(new RegistrationButtonClickListener(this));

			forgotSection
					.setOnClickListener(new RegistrationRestartClickListener(this));

			closeSection.setOnClickListener(new RegistrationCloseClickListener(this));
			// The filter holds a single action at priority 1. The receiver registered with it is
			// released in onDestroy.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter
					.addAction("action_invalid_channel");

			AppUtils.registerLocalReceiver(this, intentFilter, receiver);
			busy = false;
		} catch (Exception ex) {
			busy = false;
			AppUtils.logError(9081,
					"Error in RegistrationForm_New:" + ex.toString(), AppState
							.getInstance().getDeviceId(this), this, ex);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy runs.
		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onDestroy();
	}

	/**
	 * Checks run in order and stop at the first failure: the name is not blank, the email is not
	 * blank, the email matches the pattern, the password is not blank. The failing field is passed
	 * to the dialog. When every check passes, an InviteAdminTask starts, with the form given for
	 * both of its parameters.
	 */
	public static void submitForm(RegistrationForm form) {

		if (isBlank(form.nameField.getText().toString())) {
			form.showErrorDialog(form.nameField, form.getResources().getString(
					R.string.name_cannot_b_empty));
		} else if (isBlank(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField, form.getResources().getString(
					R.string.email_cannot_b_empty));
		} else if (!isValidEmail(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField,
					form.getResources().getString(R.string.invalid_email));
		} else if (isBlank(form.passwordField.getText().toString())) {
			form.showErrorDialog(form.passwordField, form.getResources()
					.getString(R.string.password_cannot_b_empty));
		} else {

			new InviteAdminTask(form, form).execute();
		}
	}

	/**
	 * Same checks as submitForm minus the name check. On success it starts a RegistrationTask with
	 * the fixed key literal, not a caller-supplied channel.
	 */
	public static void submitEmailAndPassword(RegistrationForm form) {
		if (isBlank(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField, form.getResources()
					.getString(R.string.email_cannot_b_empty));

		} else if (!isValidEmail(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField,
					form.getResources().getString(R.string.invalid_email));
		} else if (isBlank(form.passwordField.getText().toString())) {
			form.showErrorDialog(form.passwordField, form.getResources()
					.getString(R.string.password_cannot_b_empty));

		} else {
			// calling login api
			Log.d("call start registering", "else statement");
			form.registerUser("SAMPLE5_Team205");
		}

	}

	/**
	 * Checks only the email, since the password field is hidden in mode 935, then starts a
	 * RegistrationTask with the same fixed key literal.
	 */
	public static void requestPasswordReset(RegistrationForm form) {
		if (isBlank(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField, form.getResources()
					.getString(R.string.email_cannot_b_empty));

		} else if (!isValidEmail(form.emailField.getText().toString())) {
			form.showErrorDialog(form.emailField,
					form.getResources().getString(R.string.invalid_email));
		} else {
			form.registerUser("SAMPLE5_Team205");
		}

	}

	/**
	 * Unlike the two submit helpers, this passes the caller's channel key to the task without
	 * validating any field.
	 */
	public static void startRegistration(RegistrationForm form, String channelKey) {

		form.registerUser(channelKey);
	}

	/**
	 * Method to create account through task
	 */

	private void registerUser(String key) {
		// The task is given this activity, the base context and the key, and it is started
		// asynchronously with execute().
		Log.d("inside start registering", "method calling register task"
				+ key);

		new RegistrationTask(this, getBaseContext(), key).execute();

	}

	/**
	 * Method to invoke dialogue in case of a error
	 * 
	 * @param editText
	 * @param error
	 */

	private void showErrorDialog(EditText editText, String error) {
		// Failures while building or showing the dialog are swallowed, so the user then sees no
		// message at all.
		try {

			ConfirmDialog confirmDialog = null;
			confirmDialog = new ConfirmDialog(this);

			// calling dialog
			int dwidth = getWindowManager().getDefaultDisplay().getWidth();
			int dheight = getWindowManager().getDefaultDisplay().getHeight();

			// Only the display height is passed to the dialog. The OK listener is also given the
			// field that failed the check, while the close area's listener is given only the
			// dialog.
			confirmDialog.showDialog(null, null, error, getResources()
					.getString(R.string.systemmessage), true, dheight);
			confirmDialog.getOkButton().setOnClickListener(
					new RegistrationFocusDismissListener(this, editText, confirmDialog));
			confirmDialog.getCloseLayout().setOnClickListener(
					new RegistrationDismissClickListener(this, confirmDialog));

		} catch (Exception ex) {

		}
	}

	/**
	 * Whitespace-only text counts as blank, for example "   " trims to a length of 0.
	 */
	private static boolean isBlank(String str) {
		return str.trim().length() == 0;
	}

	private static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Send account request to server
	 * 
	 * @param key
	 * @param type
	 * @return response from server
	 */

	public static String requestAccount(RegistrationForm form, String key,
			int type) {

		// Static entry point for the task classes. It returns the server's JSON string, or null
		// when nothing usable came back.
		String resp = null;

		resp = form.sendAccountRequest(key, type);

		return resp;
	}

	private String sendAccountRequest(String key, int type) {

		String response = null;
		JSONObject jo = null;
		String jsonString = null;

		AppUtils.getDeviceModel();

		// Email is sent untrimmed while name and password are trimmed, so a password typed as " pw
		// " is sent as "pw".
		jo = buildRequestJson(key, deviceId, emailField.getText().toString(),
				nameField.getText().toString().trim(), passwordField.getText()
						.toString().trim(), type);

		jsonString = jo.toString();

		try {
			// parseResponse already catches its own exceptions, so this catch only logs.
			response = parseResponse(jsonString);
		} catch (Exception e) {
			Log.i(tag, String.valueOf(e.getMessage()));
		}

		return response;
	}

	/**
	 * Build the request JSON for the given screen type
	 * 
	 * @param key
	 * @param userid
	 * @param emailid
	 * @param name
	 * @param password
	 * @param type
	 * @return
	 */

	private JSONObject buildRequestJson(String key, String userid,
			String emailid, String name, String password, int type) {
		// The field names differ by mode: create-account uses userName, userPass and emailId,
		// while sign-in and reset use email_id. Mode 935 sends only email_id, giving
		// {"type":"forgotPassword","data":{"email_id":...}}. An unknown mode yields just
		// {"data":{}}.
		JSONObject jo = new JSONObject();
		try {

			Log.i(tag, String.valueOf(jo.length()));
			JSONObject jdata = new JSONObject();
			if (type == 9033) {
				jo.put("type", "createAccount");

				jdata.put("userName", name);
				jdata.put("userPass", password);
				jdata.put("emailId", emailid);

			} else if (type == 9034) {
				jo.put("type", "login");

				jdata.put("password", password);
				jdata.put("email_id", emailid);

			} else if (type == 935) {
				jo.put("type", "forgotPassword");

				jdata.put("email_id", emailid);

			}
			// The common fields go only to create-account and sign-in, e.g. 9034 gives {"type":"login",
			// "data":{"password":...,"email_id":...,"channel":key,"device_id":...,"device_type":"Android","appname":...}}.
			if ((type == 9033)
					|| (type == 9034)) {
				jdata.put("channel", key);
				jdata.put("device_id", userid);
				jdata.put("device_type", "Android");
				jdata.put("appname",
						getResources().getString(R.string.app_name));
			}
			jo.put("data", jdata);
			Log.i(tag, String.valueOf(jo.length()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("sending json object to calling function", "json length"
				+ jo.length());
		return jo;

	}

	/**
	 * Post the request to server and parse the response
	 * 
	 * @param string
	 * @return
	 */

	private String parseResponse(String string) {
		String toreturn = null;
		try {

			ContentParser parser = new ContentParser(this);
			Log.d("getUid", "else statement is event registration");

			String post = parser.postToApi(string, "UserAccount.aspx",
					9065);
			// Rejects null, an empty string and the two sentinel replies, compared
			// case-insensitively, before any JSON parsing.
			if (post != null && !(post.equals("")) && !post.equalsIgnoreCase("timedout")
					&& !post.equalsIgnoreCase("wrongsettings")) {
				// The logged-in flag in AppState is cleared whenever any usable reply arrives,
				// before its content is checked.
				AppState.getInstance().isLoggedIn = false;
				JSONObject jo = new JSONObject(post);
				// The reply is returned only if it has a "uid", "resp" or "success" key; otherwise
				// the result is null. A body that is not JSON throws, is reported through
				// logError, and also yields null.
				if (jo.has("uid")) {

					toreturn = jo.toString();

				} else if (jo.has("resp")) {

					toreturn = jo.toString();
				} else if (jo.has("success")) {
					toreturn = jo.toString();
				}
			}
		} catch (Exception ex) {

			Log.e(tag, String.valueOf(ex.getMessage()));
			Log.d("getUid", "exception " + ex.getMessage());
			AppUtils.logError(9081,
					"Error getUid in RegistrationForm_New:UserAccount.aspx"
							+ ex.toString(), AppState.getInstance()
							.getDeviceId(this), this, ex);
		}
		return toreturn;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 as the enter animation means the screen being revealed gets no animation; only
		// this screen animates out.
		overridePendingTransition(0, R.anim.page_navtoptobottom);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
