/*
 * Shows and edits the signed-in user's profile: name, email, designation, about text and a round
 * profile picture. onCreate fills the fields from the global user record and loads the saved
 * picture. When the migrateInfoPref flag is set it switches the submit button to a skip state;
 * otherwise it starts a background fetch of the user info. Picking a picture runs a content picker
 * and then ImageCropperActivity, and the cropped result is shown as a circle and arms an upload
 * for the next submit. onClick checks the name, runs the update and upload tasks, then either
 * opens GridActivity or finishes, depending on the openByUser extra. Lifecycle methods report time
 * spent and keep a receiver registered for the close-app broadcast.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;

import java.io.File;

import unnamed.AppConstants;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.ConfirmDialog;
import unnamed.ContentParser;
import unnamed.DialogDismissClickListener;
import unnamed.DialogFocusClickListener;
import unnamed.FinishAllReceiver;
import unnamed.ImageLoadManager;
import unnamed.ProfileTextWatcher;
import unnamed.ProfileTextWatcher2;
import unnamed.ProfileTextWatcher3;
import unnamed.ProfileTouchListener;
import unnamed.UploadImageTask;
import unnamed.UserInfoFetchTask;
import unnamed.UserInfoUpdateTask;

/**
 * Registers itself as the submit button's click listener, and onClick acts only on btnSubmit.
 */
public class UserDetailsActivity extends Activity implements View.OnClickListener {

	// Constants
	private static final int IMAGE_REQUEST_CODE = 2000;
	/**
	 * A final field initialised with a literal is a compile-time constant, which lets it serve as
	 * a case label in onActivityResult; it and IMAGE_REQUEST_CODE must stay distinct so picker and
	 * crop results are routed apart.
	 */
	public final int cropRequestCode = 1;
	// UI Variables
	public Button submitButton;
	public EditText nameField;
	public EditText emailField;
	public EditText designationField;
	public EditText aboutField;
	public ImageThumbLayout imageChooser;
	public AnimationDrawable loadingAnimation;
	private ImageView progressBar;

	// Variable
	private boolean uploadInProgress = false;
	/**
	 * Set when a crop result is shown and cleared once the upload task starts, so one picked
	 * picture is uploaded at most once.
	 */
	private boolean imageSelected = false;
	/**
	 * Holds the picker's resolved path until the crop returns, then the crop result's raw bitmap
	 * extra string; other classes read it through getSelectedImagePath.
	 */
	private String selectedImagePath = "";

	// Misc Variables
	Intent nextIntent;
	TextView titleView;
	TextView uploadHintView;
	Typeface fontLight;
	Typeface fontCondensedBold;
	UserInfoFetchTask profileFetchTask;
	UserInfoUpdateTask profileUpdateTask;
	UploadImageTask imageUploadTask;
	/**
	 * Reassigned to the pause_resume_info_Pref preferences in onResume and onStop before being
	 * handed to the app-state helpers.
	 */
	SharedPreferences pauseResumePrefs;
	private FinishAllReceiver finishReceiver;
	/**
	 * Used here only to start a background sync before moving on to GridActivity.
	 */
	ContentParser migrationHelper;

	@SuppressLint("CutPasteId") @Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// super.onCreate sits inside the try, so a failure anywhere in setup is logged with
			// code 9085 and the later steps are skipped.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_details);

			// Migration helper
			migrationHelper = new ContentParser(this);
			CacheDatabaseHelper.getInstance(this);
			finishReceiver = new FinishAllReceiver(this);
			// Create application directory
			AppUtils.ensureFolder(this, "/ContentApp/Images/ProfileImages");

			// Initialize UILelments and Typefces
			fontLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			fontCondensedBold = Typeface.createFromAsset(getAssets(), "robotocondensedbold.ttf");
			submitButton = (Button) findViewById(R.id.btnSubmit);
			titleView = (TextView) findViewById(R.id.title);
			uploadHintView = (TextView) findViewById(R.id.txtClickToUploadPicture);
			nameField = (EditText) findViewById(R.id.txtName);
			emailField = (EditText) findViewById(R.id.txtEmail);
			designationField = (EditText) findViewById(R.id.txtDesig);
			aboutField = (EditText) findViewById(R.id.txtAboutme);
			imageChooser = (ImageThumbLayout) findViewById(R.id.chooseImage);
			progressBar = (ImageView) findViewById(R.id.progressbar);

			// Assign Typefaces to UI Elements;
			submitButton.setTypeface(fontCondensedBold);
			titleView.setTypeface(fontLight);
			uploadHintView.setTypeface(fontLight);
			nameField.setTypeface(fontLight);
			emailField.setTypeface(fontLight);
			designationField.setTypeface(fontLight);
			aboutField.setTypeface(fontLight);

			// Fields are prefilled from the global user record; a missing record throws into the
			// catch at the end.
			emailField.setText(AppState.getInstance().metaVO.getUserVO().getEmailID());
			nameField.setText(AppState.getInstance().metaVO.getUserVO().getName());
			designationField.setText(AppState.getInstance().metaVO.getUserVO().getDesignation());
			aboutField.setText(AppState.getInstance().metaVO.getUserVO().getUser_about());

			ImageLoadManager imageLoader = new ImageLoadManager(this);
			AppDatabase.getInstance();
			String uid = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(getApplicationContext()));
			Log.d("Inside Init uid = ", uid);

			// The saved picture is loaded only when the stored image value is neither empty nor
			// NA; its cache key joins the device's user id with the image's file name without
			// extension.
			if (!(AppState.getInstance().metaVO.getUserVO().getUser_profile_image().equals(""))
					&& !(AppState.getInstance().metaVO.getUserVO().getUser_profile_image()).equalsIgnoreCase("NA")) {
				imageLoader.load(imageChooser, uid
						+ AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getUserVO().getUser_profile_image()),
						AppState.getInstance().metaVO.getUserVO().getUser_profile_image(), 0, 0, 756, false, R.drawable.default_profile,
						false, false, "/ProfileImages");
			}
			Log.d("Inside Init uid value NOT NULL ", uid);
			imageChooser.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageChooser.setAdjustViewBounds(true);

			// Dimensions
			Display display = getWindowManager().getDefaultDisplay();
			int height = display.getHeight(); // deprecated
			// The submit button is 8% of the raw display height, for example 153 pixels on a 1920
			// pixel tall screen; the image chooser is a square of 128 density-scaled units.
			submitButton.getLayoutParams().height = (int) (height * 0.08);

			imageChooser.getLayoutParams().height = AppUtils.scaleForDensity(this, 128);
			imageChooser.getLayoutParams().width = AppUtils.scaleForDensity(this, 128);
			// Listeners
			submitButton.setOnClickListener(this);
			nameField.addTextChangedListener(new ProfileTextWatcher(this));
			designationField.addTextChangedListener(new ProfileTextWatcher2(this));
			aboutField.addTextChangedListener(new ProfileTextWatcher3(this));
			imageChooser.setOnTouchListener(new ProfileTouchListener(this));
			AppUtils.reloadMetaIfEmpty();
			AppDatabase.getInstance();
			// Stores the device's user id in global state so later code can read it.
			AppState.getInstance().userId = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(UserDetailsActivity.this));

			SharedPreferences prefs = getSharedPreferences("migrateInfoPref", Context.MODE_PRIVATE);
			// When the migration flag is set, the button switches to the skip label with black
			// text and its own background, and no profile fetch runs; otherwise a
			// UserInfoFetchTask is started.
			if (prefs.getBoolean("isMigrate", false)) {
				if (!submitButton.getText().equals(getResources().getString(R.string.skip))) {
					submitButton.setText(getResources().getString(R.string.skip));
					submitButton.setTextColor(Color.BLACK);
					submitButton.setBackgroundResource(R.drawable.video_screen_footer_worth_it_btn_selector);
				}
			}
			else {
				profileFetchTask = new UserInfoFetchTask(this, this);
				profileFetchTask.execute();
			}
			// Unless opened with openByUser=true, a clear_top broadcast is sent and a sync task
			// starts; a launch without extras throws here and is logged, but this is the last
			// step, so nothing else is skipped.
			if (!getIntent().getExtras().getBoolean("openByUser", false)) {
				AppUtils.sendLocalBroadcast("clear_top", this, null);
				AppUtils.runSyncTask(UserDetailsActivity.this);
			}
		}
		catch (Exception e) {
			String errorMessage = e.toString();
			AppUtils.logError(9085, "Error in " + "UserDetailsActivity" + " :" + errorMessage, AppState.getInstance().getDeviceId(this), this,
					e);
		}
	}

	/**
	 * Static so classes holding the activity can open any content source that offers an image; the
	 * result comes back to onActivityResult under IMAGE_REQUEST_CODE.
	 */
	public static void launchImagePicker(UserDetailsActivity o) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		o.startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			try {
				// The result code is not checked; a result with a data string becomes a file path
				// that is handed to ImageCropperActivity under cropRequestCode, and any failure is
				// ignored.
				if (data != null && data.getDataString() != null) {
					String tempMosqueUriStr = AppUtils.getRealPathFromUri(Uri.parse(data.getDataString()), this);
					selectedImagePath = tempMosqueUriStr;
					Intent intent = new Intent(UserDetailsActivity.this, ImageCropperActivity.class);
					intent.putExtra("uri", selectedImagePath);
					startActivityForResult(intent, cropRequestCode);
				}
			}
			catch (Exception e) {
			}
			break;
		case cropRequestCode:
			if (data != null) {
				try {
					// The crop result's bitmap extra is a URI string: its resolved path is decoded
					// and shown as a circle, while selectedImagePath keeps the raw string. The
					// button then switches to the submit label with white text, which is what
					// makes onClick run the update and upload.
					String path = AppUtils.getRealPathFromUri(Uri.parse(data.getExtras().getString("bitmap")), this);
					selectedImagePath = data.getExtras().getString("bitmap");
					Bitmap bmp = BitmapFactory.decodeFile(path);
					imageChooser.setImageBitmap(AppUtils.toCircleBitmap(bmp));
					imageSelected = true;
					submitButton.setText(getResources().getString(R.string.submit));
					submitButton.setTextColor(Color.WHITE);
					submitButton.setBackgroundResource(R.drawable.video_screen_footer_save_btn_selector);
				}
				catch (Exception e) {
				}
			}
			break;
		}
		// super runs after both cases and for any other request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// In submit mode a blank name shows an error dialog and break leaves the switch, so
			// neither the tasks nor navigation run; otherwise the update task starts, plus the
			// upload task when a cropped picture is waiting.
			if (submitButton.getText().toString().equals(getResources().getString(R.string.submit))) {
				if (isBlank(nameField.getText().toString())) {
					showErrorDialog(nameField, getResources().getString(R.string.name_cannot_b_empty));
					break;
				}
				profileUpdateTask = new UserInfoUpdateTask(this, this);
				profileUpdateTask.execute();
				if (imageSelected) {
					imageUploadTask = new UploadImageTask(this, this);
					imageUploadTask.execute();
					imageSelected = false;
				}
			}
			else {
				// Under any other label, such as skip, the name is still required but no task runs
				// before navigating.
				if (isBlank(nameField.getText().toString())) {
					showErrorDialog(nameField, getResources().getString(R.string.name_cannot_b_empty));
					break;
				}
			}
			try {
				Log.d("Inside GotoNextScreen", "EXCEPTION MIGHT RAISE HERE");
				// Without openByUser=true, a background sync starts and GridActivity opens as a
				// new task through startActivityClearing; with it true, this screen only finishes.
				// Any failure here is only logged.
				if (getIntent() != null && !getIntent().getExtras().getBoolean("openByUser", false)) {
					Log.d("Inside GotoNextScreen TRUE SECTION", "inside true section of GoToNextScreen()");
					migrationHelper.syncInBackground(this);
					nextIntent = new Intent(this, GridActivity.class);
					nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppUtils.startActivityClearing(this, nextIntent, true);
				}
				else if (getIntent() != null && getIntent().hasExtra("openByUser") && getIntent().getExtras().getBoolean("openByUser"))
					{
						Log.d("Inside GotoNextScreen FALSE SECTION",
								"inside FALSE section of GoToNextScreen()");
						finish();
					}
			}
			catch (Exception e) {
				Log.d("GoToNextScreen Inside Exception Section = ", "Exception Caught : " + e.toString());
			}
			break;
		}
	}

	/**
	 * Whitespace-only text counts as blank, since "  ".trim() has length 0.
	 */
	private static boolean isBlank(String text) {
		return text.trim().length() == 0;
	}

	/**
	 * Shows a system-message dialog whose OK button gets a listener holding the field to focus and
	 * whose close area gets a dismiss listener; any failure is swallowed and no dialog appears.
	 */
	private void showErrorDialog(EditText focusedField, String message) {
		try {
			ConfirmDialog dialog = new ConfirmDialog(this);
			Display display = getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int screenWidth = display.getWidth(); // deprecated
			@SuppressWarnings("deprecation")
			int screenHeight = display.getHeight(); // deprecated
			dialog.showDialog(null, null, message, getResources().getString(R.string.systemmessage), true, screenHeight);
			dialog.getOkButton().setOnClickListener(new DialogFocusClickListener(this, focusedField, dialog));
			dialog.getCloseLayout().setOnClickListener(new DialogDismissClickListener(this, dialog));
		}
		catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		// A foreground package name without com.quaralin, checked as a substring, means the app
		// left the foreground, so time spent is reported and the background state is saved; moving
		// to another screen of this app skips both.
		if (!(AppUtils.getTopPackageName(UserDetailsActivity.this).contains("com.quaralin"))) {
			AppUtils.sendTimeSpent(UserDetailsActivity.this);
			pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(UserDetailsActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Unregistering before registering keeps a single registration of finishReceiver across
		// repeated resumes; a failure in either call is swallowed.
		AppUtils.startSessionTimer();
		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(UserDetailsActivity.this, pauseResumePrefs);
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter.addAction("finish_all_activities_close_app");
			AppUtils.unregisterLocalReceiver(this, this.finishReceiver);
			AppUtils.registerLocalReceiver(this, intentFilter, this.finishReceiver);
		}
		catch (Exception e) {}
		super.onResume();
	}

	/**
	 * @return the selectedImagePath
	 */
	public static String getSelectedImagePath(UserDetailsActivity o) {
		return o.selectedImagePath;
	}

	/**
	 * @return the progressBar
	 */
	public static ImageView getProgressBar(UserDetailsActivity o) {
		return o.progressBar;
	}


	public static String getProfileImagePath(UserDetailsActivity o) {
		return o.resolveProfileImagePath();
	}
	
	// Looks in external storage first, then in the app's files dir; "" if neither exists
	private String resolveProfileImagePath() {
		String profileImagePath = "";
		try {
			AppDatabase.getInstance();
			profileImagePath = AppConstants.externalStorageDir + "/ContentApp/Images/ProfileImages/"
					+ (AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(this)))
					+ AppState.getInstance().metaVO.getUserVO().getName() + ".jpeg";

			File imageFile = new File(profileImagePath);
			if (!imageFile.exists()) {
				String filesDir = String.valueOf(getFilesDir());
				AppDatabase.getInstance();
				profileImagePath = filesDir + "/ContentApp/Images/ProfileImages/"
						+ AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(this))
						+ AppState.getInstance().metaVO.getUserVO().getName() + ".jpeg";

				imageFile = new File(profileImagePath);
				if (!imageFile.exists())
					profileImagePath = "";
			}
		}
		catch (Exception e) {}
		return profileImagePath;
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registration made in onResume.
		AppUtils.unregisterLocalReceiver(this, finishReceiver);
		super.onDestroy();
	}
}
