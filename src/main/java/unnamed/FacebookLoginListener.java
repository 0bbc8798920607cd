/*
 * Handles the result of the Facebook login dialog for ThirdPartyLogin, and every callback ends by
 * finishing that activity. Errors and cancel broadcast a signup-failure action. Success stores the
 * access token and expiry in the activity's Facebook preferences, broadcasts third-party
 * verification and starts an update task with a login JSON tagged "fb". It then logs out of the
 * Facebook session.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.quaralin.activities.ThirdPartyLogin;

public final class FacebookLoginListener implements Facebook.DialogListener {
	final ThirdPartyLogin login;

    public FacebookLoginListener(ThirdPartyLogin loginActivity) {
		this.login = loginActivity;
	}

	public final void onFacebookError(FacebookError e) {
		Log.d("ONFACEBOOKERROR", e.toString());
		try {
			// Logout failures are swallowed so the failure broadcast and finish() still run.
			ThirdPartyLogin.getFacebook(login).logout(login);
		} catch (Exception e2) {}
		AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
		login.finish();
	}

	public final void onError(DialogError e) {
		try {
			ThirdPartyLogin.getFacebook(login).logout(login);
		} catch (Exception e2) {}
		AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
		login.finish();
	}

	public final void onComplete(Bundle values) {
		try {
			SharedPreferences.Editor editor = ThirdPartyLogin.getFacebookPrefs(login).edit();
			editor.putString("access_token", ThirdPartyLogin.getFacebook(login).getAccessToken());
			editor.putLong("access_expires", ThirdPartyLogin.getFacebook(login).getAccessExpires());
			Log.d("ACCESS EXPIRES", new StringBuilder(String.valueOf(ThirdPartyLogin.getFacebook(login).getAccessExpires())).toString());
			// Committed before the token is passed on, so the stored values remain even if a later
			// step throws.
			editor.commit();
			AppUtils.sendLocalBroadcast("action_account_verified_by_third_party", login, null);
            AppUtils.runUpdateTask(login, "", ThirdPartyLogin.buildLoginJsonFor(login, ThirdPartyLogin.getFacebook(login).getAccessToken(), "fb"));
            // Skipped if any step above throws; that exception is only logged.
            ThirdPartyLogin.getFacebook(login).logout(login);
		} catch (Exception e) {
			Log.d("ACCESS TOKEN", "Exception");
			Log.d("ACCESS EXPIRES", "Exception");
		}
		// Outside the try so the activity closes whether or not the success steps worked.
		login.finish();
	}

	public final void onCancel() {
		AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
		login.finish();
	}
}
