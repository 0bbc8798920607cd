/*
 * Sends the profile edits from UserDetailsActivity to the account API and applies them locally
 * once the server confirms. onPreExecute starts the loading animation. updateUserInfo checks
 * network access, then posts an updateMyInfo request with the trimmed name, designation and about
 * text plus the stored country and city. onPostExecute shows a message for offline, timedout or a
 * resp error code. On success it copies the field values into the shared AppState user object and
 * updates AppDatabase. The progress view is hidden at the end whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;

import org.json.JSONObject;

public final  class UserInfoUpdateTask extends AsyncTask<Object, Object, String> {
	
	final UserDetailsActivity activity;

	ContentParser request;

	Context context;

	public UserInfoUpdateTask(UserDetailsActivity activity, Context settingsContext) {

		this.activity = activity;
		this.context = settingsContext;
		request = new ContentParser(activity);

	}

	/**
	 * The byte argument is ignored. This constructor only forwards to the one above.
	 */
	public UserInfoUpdateTask(UserDetailsActivity activity, Context settingsContext, byte ignored) {
		this(activity, settingsContext);
	}

	@Override
	protected final String doInBackground(Object... params) {

		return updateUserInfo();
	}

	@Override
	public final void onPostExecute(String response) {

		if (response != null) {

			try {

				// Plain status strings such as "offline" are not JSON
				final JSONObject jObj = (response.equalsIgnoreCase("offline") || response.equalsIgnoreCase("timedout"))
						? null : new JSONObject(response);

				
				
				if(response.equalsIgnoreCase("offline"))
				{
					AppUtils.showMessage(activity,
							activity.getResources().getString(R.string.systemmessage),
							activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
				}
				
				else if (response.equalsIgnoreCase("timedout")){
							
							AppUtils.showMessage(activity,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
							}
				else if (jObj.has("resp")) {
					final String resp = jObj.optString("resp");
					if (resp.equalsIgnoreCase("0")) {

						AppUtils.showMessage(
								context,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.server_exception),
								1, 0, false);

					}

					else if (resp.equalsIgnoreCase("3")) {

						AppUtils.showMessage(
								context,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.invalid_user),
								1, 0, false);
					}
				}

				else if (jObj.has("success")) {

					
					AppUtils.showMessage(
							context,
							activity.getResources().getString(R.string.welcome),
							activity.getResources().getString(R.string.profile_update_successfull),
							1, 0, false);
					
					
					
					// Values are read from the fields as they are now, not taken from the sent
					// request.
					AppState.getInstance().metaVO
					.getUserVO().setName(activity.nameField.getText().toString());
					
				AppState.getInstance().metaVO
					.getUserVO().setDesignation(activity.designationField.getText().toString());
					
				AppState.getInstance().metaVO
					.getUserVO().setUser_about(activity.aboutField.getText().toString());
					
					
					
					// Writes the changed shared object back to the database after the success
					// message is shown.
					AppDatabase.getInstance().updateMetaVO(AppState.getInstance().metaVO);
					
					
				}

			} catch (Exception e) {
				AppUtils.logError(9085,"Error in PostExecute UpdateUserInfoTask " +
			"UserDetailsActivity :UserAccount.aspx"+e.toString(), 
							AppState.getInstance().getDeviceId(activity),activity,e);
				e.printStackTrace();
			}
		}
		
		
		// Also runs for a null response, e.g. no network or a thrown request, so the spinner is
		// always cleared.
		if (UserDetailsActivity.getProgressBar(activity) != null) {
			
			UserDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
			
		}

	}

	@Override
	public final void onPreExecute() {
		if (UserDetailsActivity.getProgressBar(activity) != null) {
			
			UserDetailsActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
			UserDetailsActivity.getProgressBar(activity).setBackgroundResource(R.drawable.progress_images);
			activity.loadingAnimation = (AnimationDrawable) UserDetailsActivity.getProgressBar(activity)
					.getBackground();
			activity.loadingAnimation.start();

		}

	}

	private String updateUserInfo() {

		// Without network no request is made; the no-connectivity message is shown from here and
		// null is returned.
		if(AppUtils.isNetworkAllowed(context))
		{
			try {
			
			final String deviceID = AppState.getInstance().getDeviceId(activity);

			final String channelID = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(activity), activity);
			final JSONObject upperMostObj = new JSONObject();

			upperMostObj.put("type", "updateMyInfo");

			final JSONObject dataObj = new JSONObject();

			dataObj.put("uid", 
					AppDatabase.getInstance().getUserIdByDevice(deviceID));
			dataObj.put("channel_id", channelID);
			dataObj.put("user_name", activity.nameField.getText().toString().trim());
			dataObj.put("user_desig", activity.designationField.getText().toString().trim());
			// Country and city are not taken from the form; the stored values are sent back
			// unchanged.
			dataObj.put("user_curr_country", AppState.getInstance().metaVO.getUserVO().getUser_curr_country());
			dataObj.put("user_curr_city", AppState.getInstance().metaVO.getUserVO().getUser_curr_city());
			dataObj.put("user_about", activity.aboutField.getText().toString().trim());
			upperMostObj.put("data", dataObj);

			final ContentParser parser = new ContentParser(context);
			String stResponse = parser.postToApi(upperMostObj.toString(), "UserAccount.aspx",
					9066);

			
			// Status strings such as offline or timedout are passed through so onPostExecute can
			// report them.
			if (stResponse != null) {

				return stResponse;
			}
			return null;

			}

			catch (Exception e) {

				// The error is logged and execution falls through to return null.
				AppUtils.logError(9085,"Error in UpdateUserInfoTask " +
						"UserDetailsActivity :UserAccount.aspx"+e.toString()
						, AppState.getInstance().getDeviceId(activity),activity,e);
			}

		}else{
			AppUtils.showMessage(context,
					activity.getResources().getString(R.string.systemmessage),
					activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
			
		}
		return null;

	}

}
