/*
 * Shows a dialog-styled screen whose buttons and text are chosen by the integer "type" extra,
 * alongside the "title", "description" and "id" extras. onCreate inflates the dialog layout and
 * sizes its bars from the screen height. It then picks per-type labels and text and shows either
 * the single OK row or the yes/no row; some types add the activity to lists in AppState. Button
 * listeners from the unnamed package reach this activity through the static accessors for
 * upgradeLink, type and dismissed. onDestroy sends type-dependent local broadcasts, and for type
 * 177 the outcome depends on whether dismissed was set before finishing.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.services.BackGroundContentReciever;
import com.quaralin.vo.DataVO;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ContentParser;
import unnamed.DialogActionListener;
import unnamed.DialogCloseListener;
import unnamed.FinishClickListener;
import unnamed.RefreshCloseListener;

public class DialogThemeActivity extends Activity implements View.OnClickListener {
	int screenHeight, screenWidth;
	private String upgradeLink = "";
	private int type = -1,contentId;
	private ContentParser helper;
	private RelativeLayout likeSection, commentsLayout, topBar, yesButtonSection, noSection;
	private DataVO contentData;
	private RelativeLayout closeSection;
	private boolean dismissed = false;
	private Typeface typeface ;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	try {
		// The theme is set before super.onCreate so the window is built with the dialog style.
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		helper = new ContentParser(this);
		String message = "", title = "";
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			message = getIntent().getExtras().getString("description");
			type = getIntent().getExtras().getInt("type");
			contentId = getIntent().getExtras().getInt("id");
		}
		  typeface =	Typeface.createFromAsset(getAssets(),
			        "roboto_light.ttf");
		// Escape sequences in the description are decoded once here, and most branches below show
		// this decoded text.
		String converted=AppUtils.decodeUnicodeEscapes(message);
		// requestWindowFeature has to come before setContentView, since Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Button yesButton = (Button) findViewById(R.id.yes);
		Button noButton = (Button) findViewById(R.id.no);
		Button okButton = (Button) findViewById(R.id.ok);
		// The buttons are made non-clickable because clicks are handled by their enclosing
		// layouts, whose listeners are set at the end of onCreate.
		yesButton.setClickable(false);
		noButton.setClickable(false);
		okButton.setClickable(false);
		TextView commentsTitle = (TextView) findViewById(R.id.title);
		TextView commentsText = (TextView) findViewById(R.id.description);
		 screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		commentsLayout = (RelativeLayout) findViewById(R.id.commentsLayout);
		 topBar = (RelativeLayout) findViewById(R.id.topBar);
		   likeSection = (RelativeLayout) findViewById(R.id.likeSection);
			closeSection = (RelativeLayout) findViewById(R.id.closeSection);
			 noSection = (RelativeLayout) findViewById(R.id.noSection);
			 yesButtonSection = (RelativeLayout) findViewById(R.id.yesButtonSection);
				// Sizes are taken as 8% of the screen height, so on a 1280-pixel-high display 0.08
				// * 1280 = 102.4 and the cast gives 102 pixels.
				likeSection.getLayoutParams().width = (int) (0.08*screenHeight);
				topBar.getLayoutParams().height =(int) (0.08*screenHeight);
				closeSection.getLayoutParams().width =(int) (0.08*screenHeight);
		commentsTitle.setText(title);
		commentsText.setTypeface(typeface);

		TextView messageDesc = (TextView) findViewById(R.id.message);
		messageDesc.setTypeface(typeface);
		yesButton.setTypeface(typeface);
		noButton.setTypeface(typeface);
		okButton.setTypeface(typeface);

		commentsTitle.setTypeface(typeface);

		LinearLayout twoButtonlayout = (LinearLayout) findViewById(R.id.twobtnlayout);

		RelativeLayout singleButtonlayout = (RelativeLayout) findViewById(R.id.okbtnlayout);

		RelativeLayout yesButtonLayout = (RelativeLayout) findViewById(R.id.yesButtonSection);

		RelativeLayout noButtonLayout = (RelativeLayout) findViewById(R.id.noSection);
		
		singleButtonlayout.getLayoutParams().height = (int) (0.08*screenHeight);
		twoButtonlayout.getLayoutParams().height = (int) (0.08*screenHeight);

		singleButtonlayout.setBackgroundResource(R.drawable.button_pressed);
		yesButtonLayout.setBackgroundResource(R.drawable.button_pressed);
		noButtonLayout.setBackgroundResource(R.drawable.button_pressed);
		closeSection.setBackgroundResource(R.drawable.button_pressed);
		closeSection.setOnClickListener(this);

		// Hides the "no" section and gives the yes section full width with weight 10, so only one
		// wide button remains.
		if (type == -1000) {
			yesButton
			.setText(getResources().getString(R.string.recommok));
			commentsText.setText(converted);
			commentsTitle.setText(title);
			noSection.setVisibility(View.GONE);
			
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
			    yesButtonLayout.setLayoutParams(layoutParams);
			    // This listener is replaced at the end of onCreate, because yesButtonLayout gets a
			    // DialogActionListener for every type after the branches run.
			    yesButtonLayout.setOnClickListener(new FinishClickListener(this));

		}  else if (type == 284
				|| type == 286) {
			// Both upgrade types read their link and message from AppState's upgradeVO, so that
			// object must be filled before this dialog opens; the link is then available through
			// getUpgradeLink.
			upgradeLink = AppState.getInstance().upgradeVO
					.getUpgrade_link();
			AppState.getInstance().upgradeVO
					.getUpgrade_version();
			commentsText.setText(
					AppUtils.decodeUnicodeEscapes(AppState.getInstance().upgradeVO
							.getUpgrade_message()));
			yesButton.setText(getResources().getString(R.string.Install));
			// Type 284 offers "no thanks", while 286 offers an exit label; closing a 286 dialog
			// also broadcasts finish_all_activities_close_app in onClick.
			if (type == 284) {
				noButton.setText(getResources().getString(R.string.no_thanks));
			} else {
				noButton.setText(getResources().getString(R.string.exit_app));
			}

		} else if (type == 5) {
			yesButton.setText(getResources().getString(R.string.yes));
			noButton.setText(getResources().getString(R.string.no_thanks));
			commentsText.setText(converted);

		} else if (type == 25) {
			yesButton.setText(getResources().getString(R.string.gotosettings));
			noButton.setText(getResources().getString(R.string.ignore));
			commentsText.setText(converted);

		} else if (type == 6) {
			yesButton.setText(getResources().getString(R.string.subscribe));
			noButton.setText(getResources().getString(R.string.no_thanks));
			commentsText.setText(converted);

		} 
		 
		  else if (type == 21) {
				yesButton.setText(getResources().getString(R.string.launch));
				noButton.setText(getResources().getString(R.string.try_again));
				commentsText.setText(getResources().getString(R.string.invalid_channel_name));

			} 
		   
		else if (type == 1
				|| type == 11
				|| type == 17 || type == 175
				|| type == 9006 ||
                type == 285
                || type == 282 || type == 9 || type == 19 || type == 20
                || type == 26 || type == 178 ||
                type == 18) {
			// For these three types, a title equal to the system-message string is swapped for the
			// info title; other titles are kept.
			if (type == 11 || type == 1
					|| type == 20) {
				
				if (title
						.equals(getResources().getString(R.string.systemmessage))) {
					commentsTitle.setText(getResources().getString(
							R.string.msgbox_title_Info));
				}
			}
			// All types in this group show only the single OK row.
			singleButtonlayout.setVisibility(View.VISIBLE);
			twoButtonlayout.setVisibility(View.GONE);
			commentsText.setText(converted);

		} else if (type == 14) {

			try {
				// The parsed value is discarded; the parse only checks that the description is
				// numeric. A non-numeric description throws, and the catch shows the raw text
				// instead.
				Integer.parseInt(converted);
				contentData = AppUtils.findContentVO(converted, true);
				String convertedT=AppUtils.decodeUnicodeEscapes(contentData.getTitle());
				if (contentData != null) {

					commentsText
							.setText(getResources().getString(
									R.string.remindermessage)
									+ " "
									+ convertedT
									+ " "
									+ getResources().getString(R.string.author)
									+ ":" + contentData.getSpeaker());
					// The activity is registered as pending only when the content lookup
					// succeeded, whereas the catch below registers it in every case.
					AppState.getInstance().pendingDialogActivities.add(this);
				}
			} catch (Exception e) {
				commentsText.setText(converted);
				AppState.getInstance().pendingDialogActivities.add(this);
			}

		} else if (type == 15) {
			singleButtonlayout.setVisibility(View.VISIBLE);
			twoButtonlayout.setVisibility(View.GONE);
			commentsText.setText(converted);

		} else if (type == 12 || type == 22) {
			if (type == 22) {
				singleButtonlayout.setVisibility(View.VISIBLE);
				twoButtonlayout.setVisibility(View.GONE);
			}
			showDownloadStatus(converted, title, commentsText);

		} else if (type == 13 || type == 23) {
			if (type == 23) {
				singleButtonlayout.setVisibility(View.VISIBLE);
				twoButtonlayout.setVisibility(View.GONE);
			}
			showDownloadStatus(converted, title, commentsText);

		} else if (type == 177) {
			yesButton.setText(getResources().getString(R.string.yes));
			noButton.setText(getResources().getString(R.string.no));
			commentsText.setText(converted);

		} else if (type == 10) {
			
			// The decoded description is used as a content id. When the lookup finds content, the
			// message line gets the open_content text and the description line gets the decoded
			// content title.
			contentData = AppUtils.findContentVO(converted, true);

			if (contentData != null) {
				StringBuilder builder = new StringBuilder();
				String programStr = getResources().getString(
						R.string.open_content);
				if (builder.toString().length() > 0) {
					messageDesc
							.setText(AppUtils.decodeUnicodeEscapes(
									builder.toString() + " "
									+ getResources().getString(
											R.string.recommends_you) + " \""
									+ contentData.getTitle() + "\" \n"
									+ programStr));
					commentsText.setVisibility(View.GONE);
				} else {
					messageDesc.setText(programStr);
					commentsText.setText(AppUtils.decodeUnicodeEscapes(contentData.getTitle()));
					commentsText.setVisibility(View.VISIBLE);
				}
				messageDesc.setVisibility(View.VISIBLE);
			}
			
			// Added whether or not content was found.
			AppState.getInstance().shownDialogActivities.add(this);

			
		}else{
			if (type == 16) {
				yesButton.setText(getResources().getString(R.string.edit));
			}
			commentsText.setText(converted);
		}

		singleButtonlayout
				.setOnClickListener(new DialogCloseListener(this));
		// Set after the per-type branches for every type, so it overrides any listener assigned to
		// this layout earlier.
		yesButtonLayout
				.setOnClickListener(new DialogActionListener(this, converted));
		noButtonLayout.setOnClickListener(new RefreshCloseListener(this));
	} catch (Exception e) {
	}
}

/**
 * Builds the download-status text for the content whose id is cid and stores the result in
 * contentData for launchNextScreen. A title containing "Complete" gives the success text.
 * Otherwise the id extra selects a storage message (9008, 265, 9006) or the generic download
 * error. typeText stays empty unless the content type matches "v", "audio" or "pdf" ignoring case,
 * so "V" still selects the video label. When no content is found, the text view is left unchanged.
 * The activity is added to dialogActivities in every case.
 */
private void showDownloadStatus(String cid, String title,
		TextView commentsText) {
	contentData = AppUtils.findContentVO(cid, true);
	String titleText = "";

	if (contentData != null) {
		titleText=AppUtils.decodeUnicodeEscapes(contentData.getTitle());
		String typeText = "";
		if (contentData.getType().equalsIgnoreCase("v")) {
			typeText = getResources().getString(R.string.video);
		} else if (contentData.getType().equalsIgnoreCase("audio")) {
			typeText = getResources().getString(R.string.audio);
		} else if (contentData.getType().equalsIgnoreCase("pdf")) {
			typeText = getResources().getString(R.string.pdf);
		}
		// The match is case-sensitive, so "Download Complete" counts as success but "download
		// complete" falls through to the error branches.
		if (title.contains("Complete")) {
			commentsText.setText(getResources().getString(
					R.string.successfull_download)
					+ " "
					+ typeText
					+ ".\n"
					+ getResources().getString(R.string.title)
					+ ":"
					+ titleText
					+ "\n "
					+ getResources().getString(R.string.author)
					+ ":" + contentData.getSpeaker());
		} else
			if (contentId == 9008 || contentId == 265){
				if (contentId == 9008){
					commentsText.setText(titleText + "\n"
							+ getResources().getString(R.string.sdcardabsent_lowcache));		
				}else{
					commentsText.setText(titleText + "\n"
							+ getResources().getString(R.string.nospace_sdcard));		
				}
				
			}else
			if (contentId == 9006){
				commentsText.setText(titleText + "\n"
						+ getResources().getString(R.string.sdcardabsent));		
			}else{
		commentsText.setText(getResources().getString(
				R.string.download_error)
				+ " "
				+ typeText
				+ ".\n"
				+ getResources().getString(R.string.title)
				+ ": " + titleText);
		}
	}
	AppState.getInstance().dialogActivities.add(this);
}




@Override
public void onBackPressed() {
	// The back key is ignored; the dialog closes only through its buttons.
}

public static String getUpgradeLink(DialogThemeActivity dialog) {
	return dialog.upgradeLink;
}

public static int getType(DialogThemeActivity dialog) {
	return dialog.type;
}

/**
 * Opens SettingsActivity or ListActivity from the dialog without finishing it. Because && binds
 * tighter than ||, type 25 goes to settings whatever the login state, type 16 goes there only when
 * logged in, and every other type goes to the list.
 */
public static void launchNextScreen(DialogThemeActivity dialog,
		boolean finish) {
	Intent intent;
	if(AppState.getInstance().isLoggedIn && dialog.type == 16 || dialog.type == 25){
		intent = new Intent(dialog, SettingsActivity.class);
		intent.putExtra("splashscreen", true);
	}else{
		intent = new Intent(dialog,ListActivity.class);
	}
	
	// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the task and removes
	// activities above it, instead of stacking a new one.
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
	if (dialog.contentData != null) {
		// When content was resolved, its id is passed on, currentListName is reset to "" and the
		// notification is marked as shown.
		intent.putExtra("activitytolaunch", dialog.contentData.getCid());
		AppState.getInstance().currentListName = "";
		AppState.getInstance().isNotificationShown = true;
	}else{
		// The finish argument is forwarded as the "settings" extra only when no content was
		// resolved.
		intent.putExtra("settings", finish);
	}
	dialog.startActivity(intent);
}

public static void setDismissed(DialogThemeActivity dialogActivity,
		boolean b) {
	dialogActivity.dismissed = b;
}

/**
 * For type 177 the broadcast depends on dismissed: the close section sets it true, which sends
 * no-delete. Leaving by any other route keeps it false unless setDismissed was called, and that
 * path sends the delete action and sets VideoPlayerScreen.initialized.
 */
@Override
public void onDestroy() {
	if(type == 9){
		stopService(new Intent(this,BackGroundContentReciever.class));
		AppUtils.sendLocalBroadcast("finish_grid_activity", this, null);
	}else if(type == 19){
		AppUtils.sendLocalBroadcast("finish_activity", this, null);
	}else  if (type == 177) {
		if(dismissed){
			AppUtils.sendLocalBroadcast("action_no_delete_content", this, null);
		}else{
			AppUtils.sendLocalBroadcast("action_delete_content", this, null);
    		VideoPlayerScreen.initialized = true;
		}
	}else  if (type == 178) {
		AppUtils.sendLocalBroadcast("action_delete_content", this, null);
	}
	super.onDestroy();
}
@Override
public void onClick(View v) {

	switch (v.getId()) {
	// Only closeSection registers this activity as its click listener, so this is the one case
	// reached. dismissed is set before finish() so that onDestroy sees it.
	case R.id.closeSection:
		dismissed = true;
		if (type == 286 || type == 18) {
   		 AppUtils.sendLocalBroadcast("finish_all_activities_close_app", this, null);
		}else if (this.type == 20) {
				AppUtils.sendLocalBroadcast("finish_splash", this, null);
			} else if (this.type == 26) {
				AppUtils.sendLocalBroadcast("switch_login_activity", this, null);
			}
		finish();
		
		break;
	default:
		break;
	}
}

}
