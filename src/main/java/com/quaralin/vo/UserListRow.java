package com.quaralin.vo;

/**
 * One user of the community user list.
 */
public class UserListRow {

	private String imageThumb;
	private String userName;
	private String uid;

	public UserListRow(String imageThumb, String userName, String uid) {
		this.imageThumb = imageThumb;
		this.userName = userName;
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getUid() {
		return uid;
	}
}
