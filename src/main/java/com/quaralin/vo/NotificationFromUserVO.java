package com.quaralin.vo;

/**
 * A user named in a notification: uid, user_name and user_profile_url.
 */
public class NotificationFromUserVO {

	private String mUserId = "";
	private String mUserName = "";
	private String mUserProfileUrl = "";

	public NotificationFromUserVO() {
	}

	public NotificationFromUserVO(String mUserId, String mUserName, String mUserProfileUrl) {
		this.mUserId = mUserId;
		this.mUserName = mUserName;
		this.mUserProfileUrl = mUserProfileUrl;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserProfileUrl() {
		return mUserProfileUrl;
	}

	public void setmUserProfileUrl(String mUserProfileUrl) {
		this.mUserProfileUrl = mUserProfileUrl;
	}
}
