// Stand-in for the Facebook sign-in service's client (com.facebook.android.Facebook), written from its callers.
// No service is reached: authorize never signs in on its own, it reports an error to the listener.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook
{
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	public void setAccessExpires(long time)
	{
		accessExpires = time;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public long getAccessExpires()
	{
		return accessExpires;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		listener.onError(new DialogError("Facebook sign-in is not available for app " + appId));
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	public void logout(Context context)
	{
		accessToken = null;
		accessExpires = 0;
	}

	public static interface DialogListener
	{
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
