/*
 * Shows a form whose controls come from the control list in AppState's currentDataVO, in a
 * ListView, and turns the answers into a formbuilder_response JSON object. The control list in
 * AppState is the shared state: the picker setters and selectOption write answers into it,
 * validateAnswers and buildResponseJson read it, and resetForm clears it when the screen is
 * destroyed. Static accessors expose private fields to other classes, and several listener and
 * task objects are built with this activity. A Timer is started in each onResume and cancelled in
 * onPause, onStop or resetForm, and saveWatchedTime adds elapsedMillis to the stored watched time.
 * showPickerDialog must run before the date or time dialog opens, so that the picked view,
 * calendar and control index are already set.
 */
package com.quaralin.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.GridRowVO;
import com.quaralin.vo.OptionsVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.CancelDialogListener3;
import unnamed.ConfirmDialogCloseListener;
import unnamed.ConfirmDialog;
import unnamed.DatePickListener;
import unnamed.DialogOptionClickListener;
import unnamed.ElapsedTimerTask;
import unnamed.FinishAppReceiver4;
import unnamed.FormBuilderPageAdapter;
import unnamed.FormSubmitTask;
import unnamed.ImageLoadManager;
import unnamed.ResubmitClickListener;
import unnamed.ScrollGestureListener;
import unnamed.TimePickListener;
import unnamed.TouchBlockListener2;

/**
 * Handles its own back and submit clicks through onClick. Everything else is wired to separate
 * listener classes in onCreate, onResume and showConfirmDialog.
 */
public class FormBuilderPagesActivity extends FragmentActivity implements
		View.OnClickListener {
	private ListView listView;

	/**
	 * Fetched again in both onResume and onStop as the private "pause_resume_info_Pref"
	 * preferences, then handed to AppUtils.
	 */
	SharedPreferences pauseResumePrefs;
	private Typeface lightTypeface, condensedBoldTypeface, regularTypeface,
			condensedLightTypeface;

	private ImageThumbLayout topBarLogo;
	private RelativeLayout backSection, submitSection,
			quizViewpagerSection, fullScreenOuterLayout, topBarSection;
	private LinearLayout bottomBarContainer;
	private TextView categoryName, submittingText, submittingAnswerText;
	private ImageView moreOptions, progressBar;
	private RelativeLayout overlaySubmitting;

	/**
	 * Null until the first onResume. A new Timer is made on every resume because a cancelled
	 * java.util.Timer cannot take new tasks.
	 */
	private Timer elapsedTimer;
	/**
	 * Milliseconds not yet added to the stored watched time. It is set to 0 right after
	 * saveWatchedTime in onStop and in resetForm, so the same time is not added twice.
	 */
	private long elapsedMillis = 0;

	int pageIndex = 0;

	public Button btnSubmit, btnReset;

	private ConfirmDialog confirmDialog;

	private ScrollGestureListener scrollListener;

	/**
	 * Set in onCreate to 8% of the display height; a 1920-pixel display gives (int) 153.6 = 153.
	 */
	private int toolbarHeight;

	/**
	 * Passed to showConfirmDialog and then to DialogOptionClickListener, so the primary button
	 * knows which action it confirms. 104 and 105 are the picker ids handled in onCreateDialog.
	 */
	private final int exitDialogId = 101;
	/**
	 * Chooses the Submit/Cancel layout in showConfirmDialog when the current item has a non-empty
	 * up-next cid.
	 */
	private final int submitDialogId = 102;
	private final int reservedDialogId = 103;

	/**
	 * Read and written only through setDialogShowing and getDialogShowing.
	 */
	private boolean isDialogShowing = false;

	/**
	 * Null until an outside caller sets it with setFormSubmitTask.
	 */
	private FormSubmitTask formSubmitTask = null;

	/**
	 * Built in onCreate but registered only in onResume. It is unregistered before each new
	 * registration and again in onDestroy.
	 */
	private FinishAppReceiver4 finishAppReceiver;

	AnimationDrawable progressAnimation;
	
	/**
	 * Captured once in onCreate. The other methods read the list from AppState each time they run.
	 */
	private ArrayList<FormBuilderVO> controlList;

	// Accessors used by the listeners and tasks that belong to this screen
	public static RelativeLayout getOverlaySubmitting(FormBuilderPagesActivity activity) {
		return activity.overlaySubmitting;
	}

	public static RelativeLayout getTopBarSection(FormBuilderPagesActivity activity) {
		return activity.topBarSection;
	}

	public static Typeface getCondensedBoldTypeface(FormBuilderPagesActivity activity) {
		return activity.condensedBoldTypeface;
	}

	public static Typeface getLightTypeface(FormBuilderPagesActivity activity) {
		return activity.lightTypeface;
	}

	public static Typeface getCondensedLightTypeface(FormBuilderPagesActivity activity) {
		return activity.condensedLightTypeface;
	}

	public static int getToolbarHeight(FormBuilderPagesActivity activity) {
		return activity.toolbarHeight;
	}

	public static ListView getListView(FormBuilderPagesActivity activity) {
		return activity.listView;
	}

	/**
	 * Lets another object write the running time. saveWatchedTime adds whatever value is here at
	 * that moment.
	 */
	public static void setElapsedMillis(FormBuilderPagesActivity activity, long millis) {
		activity.elapsedMillis = millis;
	}

	public static long getElapsedMillis(FormBuilderPagesActivity activity) {
		return activity.elapsedMillis;
	}

	public static ConfirmDialog getConfirmDialog(FormBuilderPagesActivity activity) {
		return activity.confirmDialog;
	}

	public static void setFormSubmitTask(FormBuilderPagesActivity activity, FormSubmitTask task) {
		activity.formSubmitTask = task;
	}

	public static FormSubmitTask getFormSubmitTask(FormBuilderPagesActivity activity) {
		return activity.formSubmitTask;
	}

	public static TextView getPickedTextView(FormBuilderPagesActivity activity) {
		return activity.pickedTextView;
	}

	public static Calendar getPickedCalendar(FormBuilderPagesActivity activity) {
		return activity.pickedCalendar;
	}

	/**
	 * Plain flag storage. Nothing in this class reads the flag itself.
	 */
	public static void setDialogShowing(FormBuilderPagesActivity activity, boolean showing) {
		activity.isDialogShowing = showing;
	}

	public static boolean getDialogShowing(FormBuilderPagesActivity activity) {
		return activity.isDialogShowing;
	}

	/**
	 * Binds the views, sizes the top bar from the screen height, prepares each control's displayed
	 * selections, attaches the adapter and wires the touch and click listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_survey_screen);

		// The returned instance is not kept. Only the call with this context is made here.
		CacheDatabaseHelper.getInstance(this);

		// The receiver is only built here. onResume registers it for the finish-all action.
		this.finishAppReceiver = new FinishAppReceiver4(this, (byte) 0);

		ImageLoadManager imageLoader = new ImageLoadManager(this);

		lightTypeface = Typeface.createFromAsset(getAssets(),
				"roboto_light.ttf");

		condensedBoldTypeface = Typeface.createFromAsset(getAssets(),
				"robotocondensedbold.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(),
				"roboto_regular.ttf");

		condensedLightTypeface = Typeface.createFromAsset(getAssets(),
				"roboto_condensed_light.ttf");

		backSection = (RelativeLayout) findViewById(R.id.backSection);
		fullScreenOuterLayout = (RelativeLayout) findViewById(R.id.m_fullScreen_outer_lay);

		topBarSection = (RelativeLayout) findViewById(R.id.topBarSection);
		bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarButtonContainer);
		submitSection = (RelativeLayout) findViewById(R.id.submitSection);
		quizViewpagerSection = (RelativeLayout) findViewById(R.id.quizViewpagerSection);

		categoryName = (TextView) findViewById(R.id.categoryname);
		submittingAnswerText = (TextView) findViewById(R.id.txtSubmittingYourAns);
		submittingText = (TextView) findViewById(R.id.txtSubmitting);
		listView = (ListView) findViewById(R.id.listView);
		topBarLogo = (ImageThumbLayout) findViewById(R.id.topbarlogo);
		moreOptions = (ImageView) findViewById(R.id.moreOptions);
		progressBar = (ImageView) findViewById(R.id.progressbar);
		overlaySubmitting = (RelativeLayout) findViewById(R.id.overlaySubmitting);
		// The more-options icon is never shown on this screen.
		moreOptions.setVisibility(View.GONE);

		categoryName.setTypeface(lightTypeface);
		submittingText.setTypeface(lightTypeface);
		submittingAnswerText.setTypeface(lightTypeface);

		// Kept for later use. buildResponseJson, validateAnswers and resetForm still fetch the
		// list from AppState themselves.
		controlList = AppState.getInstance().currentDataVO.getControl_list();
		
		// The title is passed through AppUtils.decodeUnicodeEscapes before it is shown.
		categoryName.setText(AppUtils.decodeUnicodeEscapes(
				AppState.getInstance().currentDataVO.getTitle()));

		Display display = getWindowManager().getDefaultDisplay();

		toolbarHeight = (int) (0.08 * display.getHeight());

		// Gives the back button the same width as the bar's height, so it is square.
		backSection.getLayoutParams().width = toolbarHeight;
		topBarSection.getLayoutParams().height = toolbarHeight;

		this.fullScreenOuterLayout.setBackgroundColor(Color.WHITE);
		
		quizViewpagerSection.setVisibility(View.GONE);

		listView.setVisibility(View.VISIBLE);

		// Makes the list as tall as the whole display rather than the space left under the bar.
		listView.getLayoutParams().height = display.getHeight();

		progressBar.setVisibility(View.VISIBLE);
		progressBar.setBackgroundResource(R.drawable.progress_images);
		progressAnimation = (AnimationDrawable) progressBar.getBackground();

		progressAnimation.start();

		// For each control, rebuilds the selected_Index_To_Show list as a copy of selected_index.
		// Clearing it first stops entries from piling up if onCreate runs again; selected_index
		// [0, 2] always gives [0, 2].
		for (int i = 0; i < AppState.getInstance().currentDataVO
				.getControl_list().size(); i++) {
			AppState.getInstance().currentDataVO.getControl_list().get(i)
					.getSelected_Index_To_Show().clear();

			for (int j = 0; j < AppState.getInstance().currentDataVO
					.getControl_list().get(i).getSelected_index().size(); j++) {
				AppState.getInstance().currentDataVO.getControl_list().get(i)
						.getSelected_Index_To_Show()
						.add(AppState.getInstance().currentDataVO
								.getControl_list().get(i).getSelected_index()
								.get(j));
			}
		}

		// The copy loop runs on this thread before this line, so the animation is hidden again
		// within the same call.
		progressBar.setVisibility(View.GONE);
		
		// resetForm later calls notifyDataSetChanged on this adapter, and showErrorAt casts it
		// back to FormBuilderPageAdapter.
		listView.setAdapter(new FormBuilderPageAdapter(this, AppState
				.getInstance().currentDataVO.getControl_list()));

		// The icon's file name without its extension is passed along with the full icon value, and
		// R.drawable.topbar_logo is passed as the fallback.
		imageLoader.load(topBarLogo, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), AppState
				.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296, false,	R.drawable.topbar_logo, false);
		
		bottomBarContainer.setVisibility(View.GONE);

		scrollListener = new ScrollGestureListener(this, this);

		listView.setOnTouchListener(scrollListener);

		overlaySubmitting.setOnTouchListener(new TouchBlockListener2(this));

		// Both sections send their clicks to onClick, which tells them apart by view id.
		backSection.setOnClickListener(this);
		submitSection.setOnClickListener(this);

		backSection.setBackgroundResource(R.drawable.button_pressed);
		submitSection.setBackgroundResource(R.drawable.button_pressed);
	}

	/**
	 * Back always asks for exit confirmation. Submit runs validateAnswers first; on failure the
	 * list has already been scrolled to the failing control before the mandatory-fields message
	 * appears.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backSection:
			showConfirmDialog(getResources().getString(R.string.exit_quiz),
					this.exitDialogId);
			break;

		case R.id.submitSection:
			if (validateAnswers()) {
				showConfirmDialog(getResources().getString(R.string.submit_form_confirmation), this.submitDialogId);
			} else {
				AppUtils.showMessage(this, getResources().getString(R.string.systemmessage), getResources().getString(R.string.all_fields_are_mandatory), 11, 0, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the default finish with the exit confirmation. In this file, finish() is called
	 * only from closeScreen.
	 */
	@Override
	public void onBackPressed() {
		showConfirmDialog(getResources().getString(R.string.exit_quiz),
				this.exitDialogId);
	}

	public static void closeScreen(FormBuilderPagesActivity activity) {
		activity.finish();
	}

	/**
	 * Adds elapsedMillis to slideWatchedTime: 5000 stored plus 3000 elapsed saves 8000. The object
	 * is always saved as temp JSON under its cid, and also as the saved copy when the
	 * saveToDownloads table has a row with that _cid. Callers must zero elapsedMillis afterwards.
	 */
	private void saveWatchedTime() {
		AppState.getInstance().currentDataVO.setSlideWatchedTime(AppState
				.getInstance().currentDataVO.getSlideWatchedTime()
				+ elapsedMillis);

		AppDatabase.getInstance().saveTempLongJson(
				AppState.getInstance().currentDataVO.getCid(),
				AppState.getInstance().currentDataVO);

		if (AppDatabase.getInstance().hasRecord(
				AppState.getInstance().currentDataVO.getCid(),
				"saveToDownloads", "_cid")) {
			AppDatabase.getInstance();
			// updateSavedLongJson is called statically. The getInstance call on the line before
			// has no result that is used.
			AppDatabase.updateSavedLongJson(
					AppState.getInstance().currentDataVO.getCid(),
					AppState.getInstance().currentDataVO);
		}
	}

	public static void openConfirmDialog(FormBuilderPagesActivity activity, String message, int eventId) {
		activity.showConfirmDialog(message, eventId);
	}

	/**
	 * Builds a new ConfirmDialog on every call and replaces the field. Any exception, such as a
	 * null up-next cid on the submit path, is swallowed and no dialog is shown.
	 */
	private void showConfirmDialog(String message, int eventId) {
		try {
			this.confirmDialog = new ConfirmDialog(this);
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			String upNextId = AppState.getInstance().currentDataVO
					.getUpNextCid();

			// The string "null" (in any case) and the empty string both count as no next item. The
			// && stops the cid from being checked at all for other event ids.
			if (eventId == submitDialogId && (!upNextId.equalsIgnoreCase("null") && !upNextId.equals(""))) {
				confirmDialog.showDialogWithOptions(getResources().getString(
						R.string.submit),
						getResources().getString(R.string.cancel), message,
						getResources().getString(R.string.confirmation), false,
						screenHeight, true);

			} else {
				confirmDialog.showDialog(getResources().getString(R.string.yes),
						getResources().getString(R.string.no), message,
						getResources().getString(R.string.confirmation), false,
						screenHeight);
			}

			// eventId goes into the listener so that one listener class can handle both exit and
			// submit confirmations.
			confirmDialog.getPrimaryButton().setOnClickListener(
					new DialogOptionClickListener(this, eventId));

			confirmDialog.getSecondaryButton().setOnClickListener(
					new CancelDialogListener3(this));

			this.confirmDialog.getCloseLayout().setOnClickListener(
					new ConfirmDialogCloseListener(this));

			// Wired in both branches, whichever dialog layout was shown.
			this.confirmDialog.getStartNewButton().setOnClickListener(
					new ResubmitClickListener(this));

		} catch (Exception e) {
		}
	}

	/**
	 * resetForm clears every answer and the stored watched time, so the form's answers are gone
	 * once the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		AppUtils.unregisterLocalReceiver(this, finishAppReceiver);
		resetForm();
		super.onDestroy();
	}
	
	/**
	 * Saves and zeroes the timed milliseconds only when a timer exists. When the top package name
	 * does not contain "com.quaralin", time spent is sent and the app is marked as in the
	 * background. Errors are swallowed, so super.onStop always runs.
	 */
	@Override
	protected void onStop() {
		try {
			if (elapsedTimer != null) {
				saveWatchedTime();
				elapsedTimer.cancel();
				elapsedMillis = 0;
			}

			if (!AppUtils.getTopPackageName(this).contains(
					"com.quaralin")) {
				AppUtils.sendTimeSpent(this);

				pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
				AppUtils.markAppInBackground(pauseResumePrefs);
			}
		} catch (Exception e) {
		}
		super.onStop();
	}

	/**
	 * Only stops counting here. The time is saved in onStop, which zeroes elapsedMillis once it
	 * has been saved.
	 */
	@Override
	public void onPause() {
		if (elapsedTimer != null) {
			elapsedTimer.cancel();
		}

		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}

	/**
	 * Starts a timer that runs ElapsedTimerTask straight away and then every 1000 ms, and
	 * re-registers the finish receiver. Unregistering first keeps repeated resumes from
	 * registering the receiver twice.
	 */
	@Override
	protected void onResume() {
		try {

			elapsedTimer = new Timer();
			elapsedTimer.scheduleAtFixedRate(new ElapsedTimerTask(this), 0,
					1000);
		} catch (Exception e) {
		}

		AppUtils.startSessionTimer();

		pauseResumePrefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter.addAction("finish_all_activities_close_app");
			AppUtils.unregisterLocalReceiver(this, finishAppReceiver);
			AppUtils.registerLocalReceiver(this, intentFilter,finishAppReceiver);

		} catch (Exception e) {
		}
		super.onResume();
	}

	// request format
	// {"formbuilder_response":[{"control_type":"radio","question":"","cid":2,"selectedOption":["Android"]},{"control_type":"textarea","question":"","cid":3,"value":""},{"control_type":"radio","question":"","cid":4,"selectedOption":[""]},{"control_type":"checkbox","question":"","cid":5,"selectedOption":[""]},{"control_type":"checkbox","question":"","cid":6,"selectedOption":["Mobile"]},{"control_type":"dropdown","question":"","cid":8,"value":""},{"control_type":"textbox","question":"","cid":9,"value":""},{"control_type":"grid","question":"","cid":10,"grid_options":[{"row_header":"aaa ","option_selected":""},{"row_header":"bb","option_selected":""},{"row_header":"ccc","option_selected":""}]},{"control_type":"slider","question":"","cid":11,"selectedOption":[""]},{"control_type":"textbox","question":"","cid":12,"value":""},{"control_type":"textbox","question":"","cid":13,"value":""}]}

	public static JSONObject getResponseJson() {
		return buildResponseJson();
	}

	/**
	 * Writes one entry for each non-section control, always with control_type, question (the
	 * header) and cid, and then a value that depends on the type. Types not handled below get only
	 * those three keys. If an outer exception occurs, the object built so far is returned,
	 * possibly without formbuilder_response.
	 */
	private static JSONObject buildResponseJson() {
		JSONObject jsonObject = new JSONObject();
		JSONArray responseJsonArray = new JSONArray();
		try {
			ArrayList<FormBuilderVO> controlList = AppState.getInstance().currentDataVO.getControl_list();

			for (int i = 0; i < controlList.size(); i++) {
				if (!controlList.get(i).getType().equalsIgnoreCase("section")) {
					JSONObject json = new JSONObject();
					json.put("control_type", controlList.get(i).getType());
					json.put("question", controlList.get(i).getHeader());
					json.put("cid", controlList.get(i).getCid());

					if (controlList.get(i).getType()
							.equalsIgnoreCase("textbox")) {
						json.put("value", controlList.get(i).getSubAns());
					} else if (controlList.get(i).getType()
							.equalsIgnoreCase("textarea") || controlList.get(i).getType().equalsIgnoreCase("date") || controlList.get(i).getType().equalsIgnoreCase("time")) {
						json.put("value", controlList.get(i).getSubAns());
					} else if (controlList.get(i).getType()
							.equalsIgnoreCase("dropdown")) {

						try {
							if (controlList.get(i).getAnswerMap().size() > 0) {
								// Only the first key in the map's key order is used. An empty map
								// or any exception gives "".
								json.put("value", controlList.get(i).getAnswerMap().get(controlList.get(i).getAnswerMap().keySet().toArray()[0]));
							} else {
								json.put("value", "");
							}
						} catch (Exception e) {
							json.put("value", "");
						}
					} else if (controlList.get(i).getType().equalsIgnoreCase("radio") || controlList.get(i).getType().equalsIgnoreCase("checkbox")) {
						// Every answer-map value, in key iteration order, goes into the array. A
						// checkbox with {0: "Mobile"} gives "selectedOption":["Mobile"].
						JSONArray valueJsonArray = new JSONArray();
						Iterator<Integer> iterator = controlList.get(i).getAnswerMap().keySet().iterator();
						
						while (iterator.hasNext()) {
							int key = (int) iterator.next();
							valueJsonArray.put(controlList.get(i).getAnswerMap().get(key));
						}

						json.put("selectedOption", valueJsonArray);
					} else if (controlList.get(i).getType().equalsIgnoreCase("slider")) {
						JSONArray valueJsonArray = new JSONArray();
						Iterator<Integer> iterator = controlList.get(i).getAnswerMap().keySet().iterator();
						
						while (iterator.hasNext()) {
							int key = (int) iterator.next();
							// A slider marked not applicable still gets selectedOption, but as an
							// empty array.
							if (!controlList.get(i).isNotApplicable()) {
								valueJsonArray.put(controlList.get(i).getAnswerMap().get(key));
							}
						}

						json.put("selectedOption", valueJsonArray);
					} else if (controlList.get(i).getType().equalsIgnoreCase("grid")) {
						JSONArray gridArray = new JSONArray();
						// If reading the rows fails partway, the rows read so far are still sent.
						try {
							ArrayList<GridRowVO> rows = controlList.get(i).getRow();
							for (int j = 0; j < rows.size(); j++) {
								JSONObject gridJson = new JSONObject();
								gridJson.put("row_header", rows.get(j).getValue());
								gridJson.put("option_selected", rows.get(j).getAnswer());
								gridArray.put(gridJson);
							}
						} catch (Exception e) {

						}
						json.put("grid_options", gridArray);
					}
					responseJsonArray.put(json);
				}
			}

			jsonObject.put("formbuilder_response", responseJsonArray);
		} catch (Exception e) {
		}
		return jsonObject;
	}

	public static boolean isFormValid(FormBuilderPagesActivity activity) {
		return activity.validateAnswers();
	}

	/**
	 * Stops at the first failing control, scrolls to it and returns false. It returns true when
	 * all pass, and also when any exception is thrown, because the catch falls through. Date and
	 * time controls are not checked.
	 */
	private boolean validateAnswers() {
		try {
			ArrayList<FormBuilderVO> controlList = AppState.getInstance().currentDataVO.getControl_list();
			for (int i = 0; i < controlList.size(); i++) {
				if (!controlList.get(i).getType().equalsIgnoreCase("section")) {
					// A required text control fails when its subAns is blank after trimming, for
					// example "  ".
					if (controlList.get(i).getType().equalsIgnoreCase("textbox") || controlList.get(i).getType().equalsIgnoreCase("textarea")) {
						if (controlList.get(i).isRequired()) {
							if (controlList.get(i).getSubAns().trim().equals("")) {
								showErrorAt(i);
								return false;
							}
						}
					} else if (controlList.get(i).getType().equalsIgnoreCase("dropdown")) {
						// A required dropdown fails when it has no answer, or when any stored
						// answer trims to empty.
						if (controlList.get(i).isRequired()) {
							if (controlList.get(i).getAnswerMap().size() == 0) {
								showErrorAt(i);
								return false;
							} else if (controlList.get(i).isRequired()
									&& controlList.get(i).getAnswerMap().size() > 0) {
								Iterator<Integer> iterator = controlList
										.get(i).getAnswerMap().keySet()
										.iterator();
								while (iterator.hasNext()) {
									int key = (int) iterator.next();
									if (controlList.get(i).getAnswerMap()
											.get(key).trim()
											.equalsIgnoreCase("")) {
										showErrorAt(i);
										return false;
									}
								}
							}
						}
					} else if (controlList.get(i).getType()
							.equalsIgnoreCase("checkbox")
							|| controlList.get(i).getType()
									.equalsIgnoreCase("radio")) {
						// Any blank stored answer fails even if the control is not required.
						// Required controls also need at least one entry; a required radio with an
						// empty map fails.
						Iterator<Integer> iterator = controlList.get(i)
								.getAnswerMap().keySet().iterator();
						while (iterator.hasNext()) {
							int key = (int) iterator.next();
							if (controlList.get(i).getAnswerMap().get(key)
									.trim().equals("")) {
								showErrorAt(i);
								return false;
							}
						}
						if (controlList.get(i).isRequired()) {
							if (controlList.get(i).getAnswerMap().size() == 0) {
								showErrorAt(i);
								return false;
							}
						}
					} else if (controlList.get(i).getType()
							.equalsIgnoreCase("slider")) {
						Iterator<Integer> iterator = controlList.get(i)
								.getAnswerMap().keySet().iterator();
						while (iterator.hasNext()) {
							int key = (int) iterator.next();
							// A slider marked not applicable skips both the blank check and the
							// required check.
							if (!controlList.get(i).isNotApplicable()) {
								if (controlList.get(i).getAnswerMap().get(key)
										.trim().equals("")) {
									showErrorAt(i);
									return false;
								}
							}
						}
						if (!controlList.get(i).isNotApplicable()) {
							if (controlList.get(i).isRequired()) {
								if (controlList.get(i).getAnswerMap().size() == 0) {
									showErrorAt(i);
									return false;
								}
							}
						}
					} else if (controlList.get(i).getType()
							.equalsIgnoreCase("grid")) {
						ArrayList<GridRowVO> rows = controlList.get(i)
								.getRow();
						// For a required grid, every row needs a non-blank answer. Optional grids
						// are never checked.
						for (int j = 0; j < rows.size(); j++) {
							if (controlList.get(i).isRequired()) {
								if (rows.get(j).getAnswer().trim().equals("")) {
									showErrorAt(i);
									return false;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return true;
	}

	public static void clearForm(FormBuilderPagesActivity activity) {
		activity.resetForm();
	}

	/**
	 * Clears every control's answers, subAns and grid row answers, and marks each one not
	 * applicable. It then stops the timer, so time stops counting until the next onResume. Watched
	 * time is zeroed before saveWatchedTime, which therefore stores 0 + 0 = 0.
	 */
	private void resetForm() {
		try {
			for (int i = 0; i < AppState.getInstance().currentDataVO.getControl_list().size(); i++) {
					AppState.getInstance().currentDataVO.getControl_list().get(i).getAnswerMap().clear();
					AppState.getInstance().currentDataVO.getControl_list().get(i).setSubAns("");
					// Every control, sliders included, starts out not applicable after a reset.
					// selectOption relies on this flag.
					AppState.getInstance().currentDataVO.getControl_list().get(i).setNotApplicable(true);
					if(AppState.getInstance().currentDataVO.getControl_list().get(i).getRow().size() > 0){
						ArrayList<GridRowVO> rows = AppState.getInstance().currentDataVO.getControl_list().get(i).getRow();
						for (int j = 0; j < rows.size(); j++) {
							rows.get(j).setAnswer("");
						}
						AppState.getInstance().currentDataVO.getControl_list().get(i).setRow(rows);
					}
				}
			if (elapsedTimer != null) {
				elapsedTimer.cancel();
				elapsedMillis = 0;
			}
			AppState.getInstance().currentDataVO.setSlideWatchedTime(0);
			saveWatchedTime();
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	/**
	 * Set together by showPickerDialog. They are read by onCreateDialog and by setDateText and
	 * setTimeText.
	 */
	private TextView pickedTextView;
	private Calendar pickedCalendar;
	private int pickedControlIndex;

	/**
	 * Stores the target before calling showDialog, because onCreateDialog reads pickedCalendar.
	 * Managed dialogs are created once per id and then reused, so the starting date or time
	 * applies only the first time each id is shown.
	 */
	public final void showPickerDialog(TextView editText, Calendar calendar,
			int currentPosition, int datePickerId) {
		pickedTextView = editText;
		pickedCalendar = calendar;
		pickedControlIndex = currentPosition;
		showDialog(datePickerId);
	}

	public static void setDateText(
			FormBuilderPagesActivity formBuilderPagesActivity,
			TextView pickedTextView, Calendar pickedCalendar) {
		try {
			// Calendar.MONTH is 0-based. MONTH 2 and DATE 5 give "3-5-" followed by the year and a
			// trailing space. From the picker, the same text, space included, becomes the picked
			// control's subAns; a row's default text is only shown.
			pickedTextView
					.setText(new StringBuilder()
							// Month is 0 based so add 1
							.append(pickedCalendar.get(Calendar.MONTH) + 1)
							.append("-").append(pickedCalendar.get(Calendar.DATE))
							.append("-").append(pickedCalendar.get(Calendar.YEAR))
							.append(" "));
			// == compares object identity, so only the exact view recorded by showPickerDialog
			// updates the answer. After clearPickedValues the field is null, so no answer is
			// written.
			if (pickedTextView == formBuilderPagesActivity.pickedTextView)
				AppState.getInstance().currentDataVO.getControl_list().get(formBuilderPagesActivity.pickedControlIndex).setSubAns(pickedTextView.getText().toString());
		} catch (Exception ex) {

		}
	}

	public static void setTimeText(
			FormBuilderPagesActivity formBuilderPagesActivity,
			TextView pickedTextView, Calendar pickedCalendar) {
		try {

			// Calendar.HOUR_OF_DAY is the 24-hour field (0-23) and neither part is zero-padded. 14:05
			// becomes "14:5" followed by two spaces.
			pickedTextView.setText(new StringBuilder()
					.append(pickedCalendar.get(Calendar.HOUR_OF_DAY)).append(":")
					.append(pickedCalendar.get(Calendar.MINUTE)).append("  "));
			// Same identity check as in setDateText. The time text becomes the recorded control's
			// subAns only when the views match.
			if (pickedTextView == formBuilderPagesActivity.pickedTextView)
				AppState.getInstance().currentDataVO.getControl_list().get(formBuilderPagesActivity.pickedControlIndex).setSubAns(pickedTextView.getText().toString());
		} catch (Exception ex) {

		}
	}

	/**
	 * pickedControlIndex is left unchanged. With the calendar null, onCreateDialog falls back to
	 * the current date and time.
	 */
	public static void clearPickedValues(FormBuilderPagesActivity activity) {
		activity.pickedTextView = null;
		activity.pickedCalendar = null;
	}

	/**
	 * Built during field initialisation with this activity. The listener objects are then reused
	 * by every picker dialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickListener(this);

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickListener(this);
	
	/**
	 * Id 104 builds a date picker and 105 builds a time picker. Each starts from pickedCalendar
	 * when it is set, or from the current time otherwise. The final true makes the time picker use
	 * 24-hour mode. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 104:
			if (pickedCalendar != null) {
				return new DatePickerDialog(this, dateSetListener,
						pickedCalendar.get(Calendar.YEAR),
						pickedCalendar.get(Calendar.MONTH),
						pickedCalendar.get(Calendar.DATE));

			} else {
				final Calendar calendar = Calendar.getInstance();
				return new DatePickerDialog(this, dateSetListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));
			}
		case 105:
			if (pickedCalendar != null) {
				return new TimePickerDialog(this, timeSetListener,
						pickedCalendar.get(Calendar.HOUR_OF_DAY),
						pickedCalendar.get(Calendar.MINUTE), true);
			} else {
				final Calendar calendar = Calendar.getInstance();
				return new TimePickerDialog(this, timeSetListener,
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
			}

		default:
			return null;
		}
	}

	/**
	 * The cast assumes the adapter set in onCreate. A cast failure or any other exception is
	 * swallowed and no scroll happens.
	 */
	private void showErrorAt(int errorPos) {
		try {
			if (listView.getAdapter() != null) {
				((FormBuilderPageAdapter) listView.getAdapter())
						.scrollToPosition(errorPos);
			}
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Clears the map first, so the control keeps at most one answer, keyed by option index. On a
	 * not-applicable control, index 0 stores nothing and any higher index unchecks the box and
	 * stores the option text. An index outside the option list throws after the clear and leaves
	 * the answer empty.
	 */
	public static void selectOption(int position, int selectedOptionIndex, TextView otherAnswer, CheckBox NotApplicableCheckbox) {
		try{
			AppState.getInstance().currentDataVO.getControl_list().get(position).getAnswerMap().clear();
			if (!AppState.getInstance().currentDataVO.getControl_list().get(position).isNotApplicable()) {
				AppState.getInstance().currentDataVO.getControl_list().get(position).getAnswerMap().put(selectedOptionIndex, AppState.getInstance().currentDataVO.getControl_list().get(position)
								.getOption_list().get(selectedOptionIndex).get_O());
			} else {
				if (selectedOptionIndex > 0) {
					NotApplicableCheckbox.setChecked(false);
					AppState.getInstance().currentDataVO.getControl_list().get(position).getAnswerMap().put(selectedOptionIndex, AppState.getInstance().currentDataVO.getControl_list().get(position)
									.getOption_list().get(selectedOptionIndex).get_O());
				}
			}
			// The chosen option's text is shown even when nothing was stored, for example index 0
			// on a not-applicable control.
			otherAnswer.setText(AppState.getInstance().currentDataVO.getControl_list().get(position).getOption_list().get(selectedOptionIndex).get_O());
		}catch(Exception e){
			
		}
	}
}
