package com.quaralin.vo;

public class NotificationForUserVO extends NotificationFromUserVO {

	public NotificationForUserVO() {
	}

	public NotificationForUserVO(String mUserId, String mUserName, String mUserProfileUrl) {
		super(mUserId, mUserName, mUserProfileUrl);
	}
}
