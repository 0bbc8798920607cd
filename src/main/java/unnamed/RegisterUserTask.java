/*
 * Registers the user in the background through AppUtils.registerUser; back on the UI thread, the
 * reply becomes dialogs, broadcasts or navigation. A reply with a numeric uid other than -1 is
 * persisted. The user and channel go to AppDatabase, AppState's metaVO takes the user details and
 * any newer app metadata and is saved, and a pending shareToFeedVO with a URL is shared. Replies
 * with "channel_invites", "resp" or "success" are returned unchanged. Every other non-null reply
 * is replaced by AppUtils.respondToAuthValue.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.UserRegistrationDetailsVO;

import org.json.JSONObject;

final class RegisterUserTask extends AsyncTask<Object, Object, Object>
{
    /**
     * Set from the constructor and overwritten with channel_name when the reply has a uid.
     */
    String channelName;
    String payload;
    Context context;
    ContentParser apiClient;

    private RegisterUserTask(Context context, String channelName, String payload)
    {
        this.context = context;
        this.channelName = channelName;
        this.payload = payload;
        apiClient = new  ContentParser(context);
    }

    RegisterUserTask(Context context, String channelName, String payload, byte accessFlag)
    {
        this(context, channelName, payload);
    }

    public final void onPostExecute(Object result)
    {
        String response = (String)result, viaEmailResponse = null;
       
		JSONObject jsonObject = null;
		// The reply is parsed up front. If parsing fails, jsonObject stays null and only the
		// string checks below apply.
		try
        {
            jsonObject = new JSONObject(response);
        }
        catch(Exception exception)
        {
        }
        // The "offline" marker shows the no-connectivity dialog and sends a signup-failed
        // broadcast. It is not JSON, so the final success check does nothing.
        if(response != null && response.equalsIgnoreCase("offline"))
        {
            String title = context.getResources().getString(R.string.systemmessage);
            String message = context.getResources().getString(R.string.no_connectivity);
            AppUtils.showMessage(context, title, message, 1, 0, false);
            AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", context, null);
            
        } else
        if(response != null && !response.equalsIgnoreCase("activitydestroyed"))
        {		
        	// A missing resp gives an empty code, which matches no branch below and sends no
        	// failure broadcast.
        	if(jsonObject.has("resp"))
                   viaEmailResponse = jsonObject.optString("resp");
               else         	
        	 viaEmailResponse = "";
        	
            // Codes 0, 1, 2 and 6 to 10 each show their own string resource in a system-message
            // dialog. Any other non-empty code shows the generic registration-failed message.
            if(viaEmailResponse.equalsIgnoreCase("0"))
            {
                String message = context.getResources().getString(R.string.server_exception);
                String title = context.getResources().getString(R.string.systemmessage);
                AppUtils.showMessage(context, title, message, 1, 0, false);
             } else
             if(viaEmailResponse.equalsIgnoreCase("1"))
             {
                String message = context.getResources().getString(R.string.server_problem);
                String title = context.getResources().getString(R.string.systemmessage);
                AppUtils.showMessage(context, title, message, 1, 0, false);
             } else
             if(viaEmailResponse.equalsIgnoreCase("2"))
             {
                String message = context.getResources().getString(R.string.provider_not_supported);
                 String title = context.getResources().getString(R.string.systemmessage);
                 AppUtils.showMessage(context, title, message, 1, 0, false);
             } else
             if(viaEmailResponse.equalsIgnoreCase("3") || viaEmailResponse.equalsIgnoreCase("4"))
             {
                    // Codes 3 and 4 open SelectChannelActivity through
                    // AppUtils.startActivityClearing, with the whole reply as "channels", the
                    // stored user's name and email, and type 9034. Without default_channel,
                    // nothing is shown for these codes.
                    if(jsonObject != null && jsonObject.has("default_channel"))
                    {
                        Intent intent = new Intent(context, SelectChannelActivity.class);
                        intent.putExtra("channels", response);
                        intent.putExtra("name", AppState.getInstance().metaVO.getUserVO().getName());
                        intent.putExtra("email", AppState.getInstance().metaVO.getUserVO().getEmailID());
                        intent.putExtra("type", 9034);
                        AppUtils.startActivityClearing(context, intent, false);
                      }
                } else
                if(viaEmailResponse.equalsIgnoreCase("5"))
                {
                    String defaultChannel = "";
                    // Code 5 shows a non-empty default_channel value itself as the message, with
                    // 21 and true as the other showMessage arguments. Otherwise
                    // channel_not_available is shown with true.
                    if(jsonObject.has("default_channel") && !jsonObject.optString("default_channel").equalsIgnoreCase(""))
                    {
                        defaultChannel = jsonObject.optString("default_channel");
                        String title = context.getResources().getString(R.string.systemmessage);
                        AppUtils.showMessage(context, title, defaultChannel, 21, 0, true);
                    } else
                    {
                        String message = context.getResources().getString(R.string.channel_not_available);
                        String title = context.getResources().getString(R.string.systemmessage);
                        AppUtils.showMessage(context, title, message, 1, 0, true);
                    }
                } else 
                if(viaEmailResponse.equalsIgnoreCase("6"))
                {
                    String message = context.getResources().getString(R.string.invalid_credentials);
                    String title = context.getResources().getString(R.string.systemmessage);
                    AppUtils.showMessage(context, title, message, 1, 0, false);
                } else
                if(viaEmailResponse.equalsIgnoreCase("7"))
                {
                    String message = context.getResources().getString(R.string.account_not_connected);
                    String title = context.getResources().getString(R.string.systemmessage);
                    AppUtils.showMessage(context, title, message, 1, 0, false);
                } else
                if(viaEmailResponse.equalsIgnoreCase("8"))
                {
                    String message = context.getResources().getString(R.string.user_already_registered);
                    String title = context.getResources().getString(R.string.systemmessage);
                    AppUtils.showMessage(context, title, message, 1, 0, false);
                } else
                if(viaEmailResponse.equalsIgnoreCase("9"))
                {
                    String message = context.getResources().getString(R.string.invalid_email);
                     String title = context.getResources().getString(R.string.systemmessage);
                     AppUtils.showMessage(context, title, message, 1, 0, false);
                } else
                if(viaEmailResponse.equalsIgnoreCase("10"))
                {
                    String message = context.getResources().getString(R.string.user_account_not_activated);
                    String title = context.getResources().getString(R.string.systemmessage);
                    AppUtils.showMessage(context, title, message, 1, 0, false);
                } else
                if(!viaEmailResponse.equalsIgnoreCase(""))
                {
                    String message = context.getResources().getString(R.string.user_registration_unsuccessfulll);
                    String title = context.getResources().getString(R.string.systemmessage);
                    AppUtils.showMessage(context, title, message, 1, 0, false);
                }
                // Every non-empty code, 3 and 4 included, also sends action_signup_unsuccessfull.
                if(!viaEmailResponse.equals(""))
                    AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", context, null);
            }
        // Runs after whichever branch above was taken. A "success" of "1" shows password_sentl;
        // any other value shows the failed message.
        if(jsonObject != null && jsonObject.has("success"))
        {
            String message;
            if(jsonObject.optString("success").equals("1"))
            {
                message = context.getResources().getString(R.string.password_sentl);
                String title = context.getResources().getString(R.string.systemmessage);
                AppUtils.showMessage(context, title, message, 1, 0, false);
            } else
            {
                message = context.getResources().getString(R.string.failed);
                String title = context.getResources().getString(R.string.systemmessage);
                AppUtils.showMessage(context, title, message, 1, 0, false);
            }
        }    

    }

    @Override
	public final void onPreExecute()
    {
    }

    protected final Object doInBackground(Object... arg0)
    {
        return registerUser();
    }

    private String registerUser()
    {
	String result = null,uid = null;
	// Being offline short-circuits before any request is made; onPostExecute handles the marker.
	boolean networkAllowed = AppUtils.isNetworkAllowed(context);

	if (!networkAllowed)
		return "offline";
	
	Log.d("inside registertask doin back", "register task"
				+ channelName);
	AppState.getInstance().getDeviceId(context);
	result = AppUtils
				.registerUser(context, payload);

	// A null reply skips parsing and respondToAuthValue and is returned as null.
	if (result != null) {
		try {
			JSONObject resJson = new JSONObject(result);
			// The uid branch has no return, so after persistence the method falls through to
			// respondToAuthValue with that uid.
			if (resJson.has("uid")) {

				uid = resJson.optString("uid");
				String chaName="",chaId="";
				chaId = resJson.optString("channel_id");
				chaName = resJson.optString("channel_name");
				this.channelName=chaName;
				try {
					// A uid of -1 skips all persistence. A non-numeric uid goes through the catch
					// below to handleAuthResponse.
					if (Integer.parseInt(uid) != -1) {

							// Stores the full raw reply with the device id and with the channel
							// name and id taken from the reply.
							AppDatabase.getInstance().saveUserId(
									"",
									AppState.getInstance().getDeviceId(context),
									"", result,chaName,"true",chaId);
							AppState.getInstance().userId = uid;
							UserRegistrationDetailsVO userRegistrationDetailsVO = new UserRegistrationDetailsVO();
							userRegistrationDetailsVO.setChannel(chaName);
							
							// user_info is optional, and when present each missing key becomes an
							// empty string through optString. The channel and channel id always
							// come from the reply's top level.
							JSONObject user_info_json = resJson.optJSONObject("user_info");
							if(user_info_json!=null){
								
								userRegistrationDetailsVO.setUserId(user_info_json.optString("uid"));
								userRegistrationDetailsVO.setName(user_info_json.optString("user_name"));
								userRegistrationDetailsVO.setEmailID(user_info_json.optString("user_email"));
								userRegistrationDetailsVO.setUser_group(user_info_json.optString("user_group"));
								userRegistrationDetailsVO.setDesignation(user_info_json.optString("user_desig"));
								userRegistrationDetailsVO.setUser_profile_image(user_info_json.optString("user_profile_image"));
								userRegistrationDetailsVO.setUser_curr_country(user_info_json.optString("user_curr_country"));
								userRegistrationDetailsVO.setUser_curr_city(user_info_json.optString("user_curr_city"));
								userRegistrationDetailsVO.setUser_about(user_info_json.optString("user_about"));
							}
							
							userRegistrationDetailsVO.setChannel_id(chaId);
							JSONObject app_meta_json = resJson.optJSONObject("app_meta");
							
							// All five AppState flags are set to true on every persisted
							// registration, whether or not app metadata came back.
							AppState.getInstance().isRefreshing=true;
							AppState.getInstance().isLoaded=true;
							AppState.getInstance().isDirty=true;
							AppState.getInstance().isSyncing=true;
							AppState.getInstance().isLocked=true;
							
							MetaVO metaVO = null;

							// Metadata is merged only when the reply has app_meta and AppState
							// already holds a metaVO. If modify_date differs from the timestamp in
							// the database copy, the whole AppVO is rebuilt from the reply. If the
							// date matches but cat_list_type differs from the in-memory AppVO,
							// only that field is updated.
							if(app_meta_json != null && AppState.getInstance().metaVO !=null)
							{
								metaVO = AppDatabase.getInstance().getMetaVO();
								
								if (!app_meta_json.optString("modify_date").equalsIgnoreCase(
											metaVO.getApplicationVO().getTimestamp())) {
									AppState.getInstance().metaVO.setApplicationVO(AppUtils.parseAppVO(resJson, context, metaVO));
								} else if (!app_meta_json.optString("cat_list_type").equalsIgnoreCase(AppState.getInstance().metaVO.getApplicationVO().getCat_list_type())) {
									AppVO appVO = AppState.getInstance().metaVO.getApplicationVO();
									if (appVO != null) {
										appVO.setCat_list_type(app_meta_json.optString("cat_list_type"));
										AppState.getInstance().metaVO.setApplicationVO(appVO);
									}

								}
							}
							
							
							// The user details replace the in-memory user even when no metadata
							// was merged, and then the whole metaVO is saved.
							AppState.getInstance().metaVO.setUserVO(userRegistrationDetailsVO);
							AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);		 
							
							// A pending share is sent only when its URL is non-empty.
							if(!AppState.getInstance().shareToFeedVO.getUrl().equals(""))
							{								
								ContentParser cp = new ContentParser(context);
								cp.shareToFeed(context, AppState.getInstance().shareToFeedVO);
							}
					}
				} catch (NumberFormatException ex) {
				}
				
			} else if (resJson.has("channel_invites")) {
				return result;

			} else if (resJson.has("resp")) {
				uid = resJson.optString("resp");
				// For resp "MP", the user is saved with the constructor's channel name and an
				// empty channel id before the reply is returned.
				if(uid.equalsIgnoreCase("MP"))
				{
					AppDatabase.getInstance().saveUserId(
							"",
							AppState.getInstance().getDeviceId(context),
							"", result,this.channelName,"true","");
				}
				return result;
			} else if (resJson.has("success")) {
				return result;
			}
		} catch (Exception ex) {
			// A parse or persistence failure is logged with code 272 and the raw reply.
			// respondToAuthValue then runs with whatever uid was read, possibly null.
			AppUtils.logError(272, "UID: " + result, AppState.getInstance()
					.getDeviceId(context), context, ex);
		}

		// Reached for a uid reply, for JSON with none of the checked keys (uid stays null), and
		// after a logged exception.
		result = AppUtils.respondToAuthValue(uid,
				AppState.getInstance().getDeviceId(context),
				context);
	}
	return result;

}
	
}
