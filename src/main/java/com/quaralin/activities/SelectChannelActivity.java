/*
 * Lets the user pick a channel from invitations in the "channels" extra, type a channel name, or
 * continue with a default channel as a guest. Every choice goes through submitChannel, which
 * starts a SelectChannelTask. That task can call requestAccount, which builds a JSON request from
 * the name, email and password extras plus the chosen channel, posts it and returns the server
 * JSON string or null. The lifecycle methods report time spent and background and resume state
 * through AppUtils and a shared-preferences file.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quaralin.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SelectChannelTextWatcher;
import unnamed.SelectChannelCheckListener;
import unnamed.SelectChannelTouchListener;
import unnamed.SelectChannelDismissListener;
import unnamed.SelectChannelTask;
import unnamed.ConfirmDialog;
import unnamed.ContentParser;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;

public class SelectChannelActivity extends Activity implements View.OnClickListener {

	/**
	 * These empty defaults are replaced in onCreate by the extras, which become null for any key
	 * that is absent.
	 */
	private String name = "", email = "", deviceId = "", password = "";

	EditText channelField;

	Button sendChannelButton, guestLoginButton, createAccountButton;
	public RelativeLayout channelLayout, enterChannelLayout;
	public RadioGroup channelGroup;
	int screenWidth, screenHeight;
	/**
	 * Stays empty unless the channels JSON has no invitations but does carry "default_channel".
	 * The guest button submits this value, even when it is empty.
	 */
	String defaultChannel = "";
	/**
	 * 9033 or 9034 selects the button's label and colour. It is 0 when the extra is absent,
	 * because getInt returns 0 by default.
	 */
	public int type = 0;
	private ArrayList<String> channelInvites = new ArrayList<String>();
	SharedPreferences pauseResumePrefs;

	public static String getDeviceId(SelectChannelActivity activity) {
		return activity.deviceId;
	}

	public static String getEmail(SelectChannelActivity activity) {
		return activity.email;
	}

	public static String getName(SelectChannelActivity activity) {
		return activity.name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_channel_screen);
		// Requires launch extras: if getExtras() returns null, these calls throw.
		String channels = getIntent().getExtras().getString("channels");
		type = getIntent().getExtras().getInt("type");
		name = getIntent().getExtras().getString("name");
		email = getIntent().getExtras().getString("email");
		password = getIntent().getExtras().getString("pass");
		deviceId = AppState.getInstance().getDeviceId(this);
		channelInvites = null;
		channelLayout = (RelativeLayout) findViewById(R.id.channelLayout);
		enterChannelLayout = (RelativeLayout) findViewById(R.id.enterChannelLayout);
		channelGroup = (RadioGroup) findViewById(R.id.channelGroup);
		channelField = (EditText) findViewById(R.id.txtChannel);
		sendChannelButton = (Button) findViewById(R.id.btnSendChannel);
		guestLoginButton = (Button) findViewById(R.id.btnGuestLogin);
		createAccountButton = (Button) findViewById(R.id.btnCreateAccount);

		// Any other type leaves the button with its layout defaults.
		if (type == 9033) {

			createAccountButton.setBackgroundColor(getResources().getColor(
					R.color.red));
			createAccountButton.setText("Create Account");

		} else if (type == 9034) {
			createAccountButton.setBackgroundColor(getResources().getColor(
					R.color.blue));
			createAccountButton.setText("Sign In");

		}
		createAccountButton.setOnClickListener(this);
		guestLoginButton.setOnClickListener(this);
		sendChannelButton.setOnClickListener(this);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		channelField.addTextChangedListener(new SelectChannelTextWatcher(this));
		// With no channels extra, neither channel layout is touched.
		if (channels == null) {

		} else {

			try {
				JSONObject jsonObject = new JSONObject(channels);

				// Invitations take precedence over the default channel. For example,
				// {"channel_invites":[{"channel_name":"A"},{"channel_name":"B"}]} produces radio
				// buttons A and B, with A checked.
				if (jsonObject.has("channel_invites")) {
					channelLayout.setVisibility(View.VISIBLE);
					createAccountButton.setVisibility(View.VISIBLE);

					JSONArray jsonArray = jsonObject
							.getJSONArray("channel_invites");
					channelInvites = new ArrayList<String>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objects = jsonArray.optJSONObject(i);
						channelInvites.add(objects.optString("channel_name"));
					}

					if (channelInvites != null) {
						showChannelList(channelInvites);
					}
				} else {
					if (jsonObject.has("default_channel")) {
						enterChannelLayout.setVisibility(View.VISIBLE);
						defaultChannel = jsonObject.optString("default_channel");
						if (jsonObject.has("type")) {
							String type = jsonObject.optString("type");
							if (type.equalsIgnoreCase("invite")) {

							} else if (type.equalsIgnoreCase("allow")) {

							}
						}
					}
				}
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Button ids start at 1, so each button after the first can be placed below the previous one
	 * by id. Each button is 300 by 200 px. Only the first is checked, and the later ones reset
	 * their margins to 10 px on the left only.
	 */
	private void showChannelList(ArrayList<String> list) {
		RadioButton lastRadioButton = null;
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			RelativeLayout.LayoutParams rprms = new RelativeLayout.LayoutParams(
					300, 200);
			rprms.setMargins(50, 10, 50, 10);

			rb.setLayoutParams(rprms);
			rb.setVisibility(View.VISIBLE);
			rb.setText(list.get(i).toString());
			rb.setBackgroundColor(Color.GRAY);
			rb.setPadding(120, 50, 50, 50);
			if (i != 0) {
				rprms.addRule(RelativeLayout.BELOW, lastRadioButton.getId());
				rprms.setMargins(10, 0, 0, 0);
				rb.setChecked(false);

			} else {
				rb.setChecked(true);
			}
			rb.setClickable(true);
			rb.setOnCheckedChangeListener(new SelectChannelCheckListener(this));
			rb.setOnTouchListener(new SelectChannelTouchListener(this));
			channelGroup.addView(rb);
			lastRadioButton = rb;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();

	}

	/**
	 * The ids are compared in a switch, which relies on them being compile-time constants.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendChannel:
			// Only an exactly empty string is rejected, so text made of spaces is submitted as the
			// channel name.
			if (channelField.getText().toString().equals("")) {

				EditText channelField1 = channelField;

				String error = getResources().getString(
						R.string.channel_cannot_b_empty);

				ConfirmDialog	confirmDialog = new ConfirmDialog(this);

				// calling dialog
				int dwidth = getWindowManager().getDefaultDisplay().getWidth();

				int dheight = getWindowManager().getDefaultDisplay().getHeight();

				confirmDialog.showDialog(null, null, error, getResources()
						.getString(R.string.systemmessage), true, dheight);

				confirmDialog.getOkButton().setOnClickListener(
						new SelectChannelDismissListener(this,
								channelField1, confirmDialog));

			} else {
				submitChannel(channelField.getText().toString());

			}
			break;
		case R.id.btnGuestLogin:
			submitChannel(defaultChannel);
			break;
		// When no radio button is checked, getCheckedRadioButtonId returns -1, findViewById
		// returns null, and nothing is submitted.
		case R.id.btnCreateAccount:
			int checkedId = channelGroup.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) channelGroup.findViewById(checkedId);
			if (rb != null) {
				submitChannel(rb.getText().toString());
			}
			break;

		}

	}

	private void submitChannel(String channel) {
		// The activity is given to the task for both of its parameters.
		new SelectChannelTask(this, this, channel).execute();
	}

	/**
	 * Static entry point used by the task. It returns the server's JSON string, or null on any
	 * failure.
	 */
	public static String requestAccount(SelectChannelActivity activity,
			String key, int type) {

		String resp = null;

		resp = activity.sendAccountRequest(key, type);

		return resp;
	}

	private String sendAccountRequest(String key, int type) {

		String response = null;
		JSONObject jo = null;
		String jsonString = null;

		AppUtils.getOsVersion();
		AppUtils.getOsCodeName();
		AppUtils.getDeviceModel();
		String.valueOf(AppUtils.bytesToMegabytes(AppUtils
				.getInternalFreeBytes())
				+ AppUtils.bytesToMegabytes(AppUtils.getExternalFreeBytes()));

		// The request uses the values from the launch extras, not anything typed on this screen,
		// apart from the channel key.
		jo = buildRequestJson(key, deviceId, email, name, password, type);

		jsonString = jo.toString();

		try {
			response = parseResponse(jsonString);
		} catch (Exception e) {
		}

		return response;
	}

	/**
	 * Build the request JSON for the given request type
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
		JSONObject jo = new JSONObject();
		try {

			JSONObject jdata = new JSONObject();
			if (type == 9033) {
				jo.put("type", "createAccount");

				jdata.put("name", name);

			} else if (type == 9034) {
				jo.put("type", "login");
				jdata.put("password", password);

			}

			jdata.put("channel", key);
			jdata.put("device_id", userid);
			jdata.put("email_id", emailid);
			jdata.put("device_type", "Android");
			jdata.put("appname", getResources().getString(R.string.app_name));

			jo.put("data", jdata);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo;

	}

	/**
	 * Post the request to server and parse the response
	 * 
	 * @param string
	 * @return
	 */

	private String parseResponse(String string) {
		// Posts to UserAccount.aspx through AppUtils.postFormToServer with the current device id.
		// Exceptions are swallowed, and the method then returns null.
		String toreturn = null;
		try {

			ContentParser parser = new ContentParser(this);

			String deviceId;

			deviceId = AppState.getInstance().getDeviceId(this);

			String post;
			if (AppDatabase.getInstance().isSecurityEnabled(deviceId)) {
				post = AppUtils.postFormToServer(
						string,
						new StringBuilder(
								"https://api.vendor.example/interface/v2/")
								.append("UserAccount.aspx")
								.toString(), 9065, this,
						deviceId);
			} else {
				post = AppUtils.postFormToServer(
						string,
						new StringBuilder(
								"https://api.vendor.example/interface/v2/")
								.append("UserAccount.aspx")
								.toString(), 9065, this,
						deviceId);
			}

			// Only "uid" or "resp" replies are returned here, not "success". An empty reply fails
			// JSON parsing inside the try and yields null.
			if (post != null && !post.equalsIgnoreCase("timedout")
					&& !post.equalsIgnoreCase("wrongsettings")) {
				// The logged-in flag is cleared on every usable reply, before its keys are
				// checked.
				AppState.getInstance().isLoggedIn = false;
				JSONObject jo = new JSONObject(post);
				if (jo.has("uid")) {
					toreturn = jo.toString();

				} else if (jo.has("resp")) {
					toreturn = jo.toString();
				}
			}
		} catch (Exception ex) {
		}
		return toreturn;
	}

	@Override
	protected void onStop() {

		// Session time is sent and the background state recorded only when the foreground package
		// is outside the app's own package prefix, which skips moves between the app's own
		// screens.
		if (!AppUtils.getTopPackageName(this).contains(
				"com.quaralin")) {

			AppUtils.sendTimeSpent(this);

			pauseResumePrefs = getSharedPreferences(
					"pause_resume_info_Pref", MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}

		super.onStop();

	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();

	}

	/**
	 * The session timer is started before the resume bookkeeping, and both run before
	 * super.onResume.
	 */
	@Override
	protected void onResume() {
		AppUtils.startSessionTimer();
		pauseResumePrefs = getSharedPreferences(
				"pause_resume_info_Pref", MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		super.onResume();
	}

}
