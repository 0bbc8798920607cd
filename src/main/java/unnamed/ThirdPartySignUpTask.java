/*
 * Runs a third-party sign-up request off the main thread and reports the outcome in the UI.
 * onPreExecute starts the animated progress bar. doInBackground calls register, which submits the
 * request through the activity, stores the user, channel and app metadata when the reply carries a
 * numeric uid other than -1, and otherwise returns the raw reply or AppUtils.respondToAuthValue's
 * result. onPostExecute hides the progress bar, turns 'offline', 'timedout' and the reply's resp
 * code into message dialogs, reports the success flag, and opens channel selection when the reply
 * lists channel_invites.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.UserRegistrationDetailsVO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles server side registration.
 * 
 */
public final class ThirdPartySignUpTask extends AsyncTask<Object, Object, Object> {
    /** Context used for network checks and alerts. **/
    Context email = null;
    /**
     * Starts as the request type passed in; register overwrites it with the reply's channel_name
     * before saving, so later reads see the channel name.
     */
    String email2;
    /** Handle to activity. **/
    final SignUpUsingThridParty activity;
    /** Content parser instance. **/
    ContentParser webService;
    
    /**
     * The public constructor, whose extra byte argument is ignored, delegates here; the
     * ContentParser is built from the activity rather than from the given context.
     */
    private ThirdPartySignUpTask(SignUpUsingThridParty signUpUsingThridParty, Context context, String requestType) {
	this.activity = signUpUsingThridParty;
	this.email =context;
	email2=requestType;
	webService = new ContentParser(signUpUsingThridParty);
    }

    public ThirdPartySignUpTask(SignUpUsingThridParty signUpUsingThridParty, Context context, String requestType, byte ignored) {
	this(signUpUsingThridParty, context, requestType);
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
	return register();
    }

    /**
     * Runs on the UI thread before doInBackground; the background is cast to AnimationDrawable, so
     * progress_images must resolve to an animation drawable.
     */
    @Override
    public final void onPreExecute() {
	// Set ProgressBar Visible
	SignUpUsingThridParty.getProgressBar(activity).setVisibility(View.VISIBLE);
	// Show Progress Bar
	SignUpUsingThridParty.getProgressBar(activity).setBackgroundResource(R.drawable.progress_images);
	// Get Background Of Progress Bar
	activity.progressAnimation = (AnimationDrawable) SignUpUsingThridParty.getProgressBar(activity).getBackground();
	// Start Progress Bar Animation
	activity.progressAnimation.start();
    }

    /**
     * Submits the registration request and processes the server response.
     * 
     * @return the raw server response, 'offline' when no network is
     *         available, or the result of AppUtils.handleAuthResponse.
     */
    private String register() {
	String response = null;
	// Without network, the method returns 'offline' without contacting the server, and
	// onPostExecute shows the no-connectivity message for it.
	if (AppUtils.isNetworkAllowed(email)) {
	    String uid = null;
	    Log.d("inside registertask doin back", "register task" + email2);
	    // email2 here still holds the request type from the constructor.
	    response = SignUpUsingThridParty.submitRequest(activity,email2,SignUpUsingThridParty.getRequestType(activity));
	    // A null reply or 'timedout' in any case skips parsing and is returned unchanged, so
	    // respondToAuthValue is not called for it.
	    if (response != null && !response.equalsIgnoreCase("timedout")) {
		try {
		    // A reply that is not JSON throws here; the catch logs it, and execution reaches
		    // respondToAuthValue with uid still null.
		    JSONObject userObject = new JSONObject(response);
		    
		    // Branch order matters: a reply with a uid is handled here even if it also has
		    // channel_invites, resp or success.
		    if (userObject.has("uid")) {
			uid = userObject.optString("uid");
			String channel_id = userObject.optString("channel_id");
			email2 = userObject.optString("channel_name");
			try {
			    // A uid of -1 skips saving and falls through to handleAuthResponse, and so does a
			    // non-numeric uid through the catch.
			    if (Integer.parseInt(uid) != -1) {
				AppDatabase.getInstance().saveUserId(uid, AppState.getInstance().getDeviceId(activity), "", response, email2, "true",channel_id);
				AppState.getInstance().userId = uid;
				UserRegistrationDetailsVO userVo = new UserRegistrationDetailsVO();
				
				// Profile fields come from user_info when it is present; the outer uid set further
				// down overrides the uid from user_info.
				JSONObject uObj = userObject.optJSONObject("user_info");
				if(uObj != null) {
				    userVo.setUserId(uObj.optString("uid"));
				    userVo.setName(uObj.optString("user_name"));
				    userVo.setEmailID(uObj.optString("user_email"));
				    userVo.setUser_group(uObj.optString("user_group"));
				    userVo.setDesignation(uObj.optString("user_desig"));
				    userVo.setUser_profile_image(uObj.optString("user_profile_image"));
				    userVo.setUser_curr_country(uObj.optString("user_curr_country"));
				    userVo.setUser_curr_city(uObj.optString("user_curr_city"));
				    userVo.setUser_about(uObj.optString("user_about"));
				}
		
				userVo.setChannel(email2);
				userVo.setChannel_id(channel_id);
				userVo.setUserId(uid);
				JSONObject metaObject = userObject
					.optJSONObject("app_meta");
				// All five AppState flags are set to true on each saved sign-up, whether or not
				// app metadata arrives.
				AppState.getInstance().isRefreshing = true;
				AppState.getInstance().isLoaded = true;
				AppState.getInstance().isDirty = true;
				AppState.getInstance().isSyncing = true;
				AppState.getInstance().isLocked = true;
				// App metadata is merged only when the reply has app_meta and AppState already
				// holds a metaVO.
				if(metaObject!=null&&AppState.getInstance().metaVO!=null){
				    MetaVO oldMetaVo =AppDatabase.getInstance().getMetaVO();
				    // A different modify_date replaces the whole application record with one
				    // parsed from the reply; with an equal date, only a changed cat_list_type is
				    // copied onto the current record.
				    if (!(metaObject.optString("modify_date").equalsIgnoreCase(oldMetaVo.getApplicationVO().getTimestamp()))) {
					AppVO vo = AppUtils.parseAppVO(userObject,email,oldMetaVo);
					AppState.getInstance().metaVO.setApplicationVO(vo);
				    }
				    else if(!(metaObject.optString("cat_list_type").equalsIgnoreCase(AppState.getInstance().metaVO.getApplicationVO().getCat_list_type()))){
					AppVO vo = AppState.getInstance().metaVO.getApplicationVO();
					if(vo!=null) {
					    vo.setCat_list_type(metaObject.optString("cat_list_type"));
					    AppState.getInstance().metaVO.setApplicationVO(vo);
					}
			  
				    }
				}
			
				// The user record is attached and the metaVO saved even when no app_meta arrived.
				AppState.getInstance().metaVO.setUserVO(userVo);
			
				AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
				if (!AppState.getInstance().shareToFeedVO.getUrl().equals("")) {
				    new ContentParser(activity).shareToFeed(activity,AppState.getInstance().shareToFeedVO);
				}
			    }
			} catch (NumberFormatException e) {
			    // A status code in place of a uid (A, D, L, ...) goes on to respondToAuthValue below.
			}

		    } else if (userObject.has("channel_invites")) {
			// Returns the raw reply so that onPostExecute can open channel selection with it.
			return response;
		    }    else if (userObject.has("resp")) {
			// uid takes the resp code, but both return paths below hand back the raw reply, so
			// this branch never reaches respondToAuthValue.
			String message = userObject.optString("resp");
			uid = message;
			if (message.equalsIgnoreCase("MP")) {
			    AppDatabase.getInstance().saveUserId("", AppState.getInstance().getDeviceId(activity), "", response, email2, "true", "");
			}
			if (message.equals("7")) {
			    return response;
			}
			return response;
		    } else if(userObject.has("success")) {
			    // Return the response
			    return response;
			}
		    
		} catch (Exception e) {
		    // Any parse or save failure is logged with the raw reply after a 'UID: ' prefix, and
		    // handling then continues below.
		    String logMessage = "UID: ";
		    logMessage = logMessage.concat(response != null ? response : "");
		    AppUtils.logError(272, logMessage, AppState.getInstance()
			    .getDeviceId(activity), email, e);
		}
		// Reached after a saved sign-up, a uid of -1, a non-numeric uid, a reply with none of the
		// expected keys, or a caught failure; its result replaces the raw reply.
		response = AppUtils.respondToAuthValue(uid,
			AppState.getInstance().getDeviceId(activity), activity);
	    }
	} else {
	    response = "offline";
	}
	return response;
    }
    
    @Override
    public final void onPostExecute(Object result) {
	String response = (String) result;
	SignUpUsingThridParty.getProgressBar(activity).setVisibility(View.GONE);
	// object stays null when the reply is not JSON, such as 'offline' or 'timedout'; the success
	// and channel_invites checks below test for that.
	JSONObject object = null;
	JSONArray array = new JSONArray();
	try{
	    object = new JSONObject(response);
	}catch(Exception e){
	   
	}
	    
	    // Replies are matched ignoring case; null and 'activitydestroyed' show no dialog from this
	    // chain.
	    if (response != null && response.equalsIgnoreCase("offline")) {
		AppUtils.showMessage(
			email,
			activity.getResources().getString(
				R.string.systemmessage),
			activity.getResources().getString(
				R.string.no_connectivity), 1, 0,
			false);
	    } else if (response != null && response.equalsIgnoreCase("timedout")) {
		AppUtils.showMessage(
			email,
			activity.getResources().getString(
				R.string.systemmessage),
			activity.getResources().getString(
				R.string.connection_timeout_exception), 11, 0,
			false);
	    } else if (response != null
		    && !response.equalsIgnoreCase("activitydestroyed")) {
		// The code defaults to empty, so a JSON reply without resp shows no dialog from the code
		// checks below.
		String code = "";
		if (object.has("resp")) {
		    code = object.optString("resp");
		}
		Log.e("Server Response: ", code);
		if (code.equalsIgnoreCase("0")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_server_error),
			    activity.getResources().getString(
				    R.string.msgbox_description_server_error),
			    1, 0, false);
		} else if (code.equalsIgnoreCase("1")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_login_error),
			    activity.getResources().getString(
				    R.string.msgbox_description_server_error),
			    1, 0, false);
		} else if (code.equalsIgnoreCase("2")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_login_error),
			    activity.getResources().getString(
				    R.string.msgbox_description_server_error),
			    1, 0, false);
		} else if (code.equalsIgnoreCase("6")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_invalid_credentials),
			    activity.getResources().getString(
				    R.string.msgbox_description_invalid_credentials),
			    1, 0, false);
		} 
		else if (code.equalsIgnoreCase("7")) {
		    AppUtils.showMessage(email,
			    activity.getResources().getString(R.string.Deactivated),
			    activity.getResources().getString(
			    R.string.user_account_deactivated), 18, 0,
			    false);
		}
		else if (code.equalsIgnoreCase("10")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_register),
			    activity.getResources().getString(
				    R.string.msgbox_description_register),
			    1, 0, false);
		} else if (!code.equalsIgnoreCase("")) {
		    AppUtils.showMessage(
			    email,
			    activity.getResources().getString(
				    R.string.msgbox_title_Info),
			    activity.getResources().getString(
				    R.string.user_registration_unsuccessfulll),
			    1, 0, false);
		}
	    }
	
	// This is checked after the resp chain, so a reply with both keys can show two dialogs; a
	// success value of exactly '1' shows the password-sent message, and any other value shows
	// failed.
	if (object!=null&&(object.has("success"))) {
		    if(object.optString("success").equals("1")){
			AppUtils.showMessage(
				email,
				activity.getResources().getString(
					R.string.systemmessage),
				activity.getResources().getString(
					R.string.password_sentl), 1, 0,
				false);
		    }
		    else{
			AppUtils.showMessage(
				email,
				activity.getResources().getString(
					R.string.systemmessage),
				activity.getResources().getString(
					R.string.failed), 1, 0,
				false);
		    
		    }
	}
	
	// The whole reply goes out as the channels extra, along with the request type and the password
	// field's text; any failure to start channel selection is swallowed.
	if(object!=null&&object.has("channel_invites")){
	    try{
		Intent i = new Intent(activity, SelectChannelActivity.class);
		i.putExtra("channels",response);
		i.putExtra("type", SignUpUsingThridParty.getRequestType(activity));
		i.putExtra("pass", activity.passwordField.getText().toString());
		AppUtils.startActivityClearing(activity, i, false);
	    }catch(Exception e){
		
	    }
	}
    
    }
}
