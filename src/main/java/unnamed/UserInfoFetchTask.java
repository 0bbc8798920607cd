/*
 * Loads the user's profile from the account API in the background and shows it in
 * UserDetailsActivity. onPreExecute starts the loading animation, and doInBackground posts a
 * getMyInfo request with the user and channel ids looked up by device id. onPostExecute either
 * shows a message for a resp error code, or copies user_info into the shared AppState user object,
 * saves it to AppDatabase and fills the form fields and profile image. The progress view is hidden
 * at the end in every case, and a successful load sets the submit button to its skip state.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;
import com.quaralin.vo.UserRegistrationDetailsVO;

import org.json.JSONObject;

public final class UserInfoFetchTask extends AsyncTask<Object, Object, String> {

	final UserDetailsActivity activity;

	ContentParser request;

	/**
	 * Context used by the background parser and for messages; it is passed in separately from the
	 * activity.
	 */
	Context context;

	public UserInfoFetchTask(UserDetailsActivity activity, Context settingsContext) {

		this.activity = activity;
		this.context = settingsContext;
		request = new ContentParser(activity);

	}

	/**
	 * The byte argument is ignored. This constructor only forwards to the one above.
	 */
	public UserInfoFetchTask(UserDetailsActivity activity, Context settingsContext, byte ignored) {
		this(activity, settingsContext);
	}

	@Override
	protected final String doInBackground(Object... params) {

		return fetchUserInfo();
	}

	@Override
	public final void onPostExecute(String response) {
		
		// null means the request failed or returned a status string; "activitydestroyed" is also
		// skipped, but the progress view is still hidden below.
		if (response != null && !response.equalsIgnoreCase("activitydestroyed")) {
			try {

				final JSONObject jObj = new JSONObject(response);

				// A resp key marks an error reply: "0" is a server error, "1" an invalid request,
				// "2" user not found, and other codes show nothing. user_info is read only when
				// resp is absent.
				if (jObj.has("resp")) {
					final String resp = jObj.optString("resp");
					if (resp.equalsIgnoreCase("0")) {
						AppUtils.showMessage(
								context,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.server_exception),
								1, 0, false);

					} else if (resp.equalsIgnoreCase("1")) {

						AppUtils.showMessage(
								context,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.invalid_request),
								1, 0, false);
					}

					else if (resp.equalsIgnoreCase("2")) {

						AppUtils.showMessage(
								context,
								activity.getResources().getString(R.string.systemmessage),
								activity.getResources().getString(R.string.user_not_found),
								1, 0, false);
					}
				} else if (jObj.has("user_info")) {

					final JSONObject userInfo = jObj
							.optJSONObject("user_info");

					
					final 	UserRegistrationDetailsVO userObj = new UserRegistrationDetailsVO();
					
					// The shared metaVO is changed in place, so later readers of AppState see the
					// fetched profile; optString gives "" for a missing key.
					AppState.getInstance().metaVO
					.getUserVO().setUserId(userInfo.optString("uid"));

					AppState.getInstance().metaVO
							.getUserVO().setName(
									userInfo.optString("user_name"));
					
					
					AppState.getInstance().metaVO
					.getUserVO().setEmailID(userInfo.optString("user_email"));
			
					
					AppState.getInstance().metaVO
					.getUserVO().setUser_group(userInfo.optString("user_group"));
					
					AppState.getInstance().metaVO
					.getUserVO().setDesignation(userInfo.optString("user_desig"));														

					AppState.getInstance().metaVO
					.getUserVO().setUser_profile_image(userInfo.optString("user_profile_image"));
					
					AppState.getInstance().metaVO
					.getUserVO().setUser_curr_country(userInfo.optString("user_curr_country"));
					
					AppState.getInstance().metaVO
					.getUserVO().setUser_curr_city(userInfo.optString("user_curr_city"));
					
					AppState.getInstance().metaVO
					.getUserVO().setUser_about(userInfo.optString("user_about"));

					// Saved before any view is touched, so the database keeps the fetched profile
					// even if a view update throws.
					AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
					
					
					activity.nameField.setText(AppState.getInstance().metaVO.getUserVO().getName());

					activity.emailField.setText(AppState.getInstance().metaVO
							.getUserVO().getEmailID());
					
					activity.designationField.setText(AppState.getInstance().metaVO
							.getUserVO().getDesignation());	
					
					
					activity.aboutField.setText(AppState.getInstance().metaVO
							.getUserVO().getUser_about());
					
					ImageLoadManager mLoader = new ImageLoadManager(activity);
					
					// The remote image is used unless its URL is empty or "NA"; otherwise a
					// non-empty local profile image path is decoded and drawn as a circle.
					if(!AppState.getInstance().metaVO
							.getUserVO().getUser_profile_image().equals("") && !AppState.getInstance().metaVO
							.getUserVO().getUser_profile_image().equalsIgnoreCase("NA"))
					{
					
						// The cache name is the user id plus the image file name without its
						// extension, kept under /ProfileImages with default_profile as
						// placeholder.
						mLoader.load(activity.imageChooser,
								AppState.getInstance().userId+AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO
										.getUserVO().getUser_profile_image()), 
										AppState.getInstance().metaVO
										.getUserVO().getUser_profile_image(), 0, 0, 756, 
										false, R.drawable.default_profile, false, false, "/ProfileImages");
					}
				
					else{
						
						if(!UserDetailsActivity.getProfileImagePath(activity).equals(""))
						{
							
							activity.imageChooser.setImageBitmap(AppUtils.toCircleBitmap(BitmapFactory.decodeFile(UserDetailsActivity.getProfileImagePath(activity))));
						
						}
						
					}
				
					activity.imageChooser.setScaleType(ImageView.ScaleType.CENTER_CROP);
					activity.imageChooser.setAdjustViewBounds(true);
					
					// With fresh data and no edits yet, the button is set to skip with black text
					// unless it already reads skip; the text watchers switch it back on the next
					// edit.
					if(!activity.submitButton.getText().equals(activity
							.getResources().getString(R.string.skip))){
						
						activity.submitButton.setText(activity
								.getResources().getString(R.string.skip));
						activity.submitButton.setTextColor(Color.BLACK);
						activity.submitButton.setBackgroundResource(R.drawable.video_screen_footer_worth_it_btn_selector);
						
					
					}
				}
				
			}catch (Exception e) {

				// A JSON or view error is logged here, and the progress view is still hidden
				// below.
				AppUtils.logError(9085,"Error in PostExecute GetUserInfoTask " +
						"UserDetailsActivity :UserAccount.aspx" +
								e.toString(), AppState.getInstance().getDeviceId(activity),activity,e);
				e.printStackTrace();
			}
		}

		// Runs for every response, including null, so the spinner is hidden whatever the outcome.
		if (UserDetailsActivity.getProgressBar(activity) != null) {
			
			UserDetailsActivity.getProgressBar(activity).setVisibility(View.GONE);
			
		}

	}

	@Override
	public final void onPreExecute() {
		// The progress view's background becomes the animation drawable, which is read back,
		// stored on the activity and started.
		if (UserDetailsActivity.getProgressBar(activity) != null) {
			
			UserDetailsActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
			UserDetailsActivity.getProgressBar(activity).setBackgroundResource(R.drawable.progress_images);
			activity.loadingAnimation = (AnimationDrawable) UserDetailsActivity.getProgressBar(activity)
					.getBackground();
			activity.loadingAnimation.start();

		}

	}

	/**
	 * Returns the raw reply, or null when the API answers timedout, wrongsettings or offline, or
	 * when building or sending the request throws.
	 */
	private String fetchUserInfo() {

		String stResponse = null;
		try {

			
			final String deviceID = AppState.getInstance().getDeviceId(activity);

			// Channel id and user id are both looked up from the same device id.
			final String channelID = AppDatabase.getInstance().getChannelId(
					AppState.getInstance().getDeviceId(activity), activity);
			final JSONObject upperMostObj = new JSONObject();

			upperMostObj.put("type", "getMyInfo");

			final JSONObject dataObj = new JSONObject();

			dataObj.put("uid", 
					AppDatabase.getInstance().getUserIdByDevice(deviceID));
			dataObj.put("channel_id", channelID);
			upperMostObj.put("data", dataObj);

			final ContentParser parser = new ContentParser(context);
			stResponse = parser.postToApi(upperMostObj.toString(),
					"UserAccount.aspx",
					9066);

			
			if (stResponse != null && (!stResponse.equalsIgnoreCase("timedout") 
					&& !stResponse.equalsIgnoreCase("wrongsettings")) 
					&& !stResponse.equalsIgnoreCase("offline")) {

				return stResponse;
			}

			// Reached only for a null or status-string reply, so onPostExecute gets null.
			stResponse = null;

		} catch (Exception e) {

			AppUtils.logError(9085,"Error in GetUserInfoTask " +
					"UserDetailsActivity :UserAccount.aspx"+e.toString()
					, AppState.getInstance().getDeviceId(activity),activity,e);

		}
		
		return stResponse;

	}

}
