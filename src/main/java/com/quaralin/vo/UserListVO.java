/*
 * Model for a selectable user row that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the nine fields in one fixed order, and CREATOR
 * rebuilds instances through that constructor. isChecked, setChecked and getName serve the
 * SelectableItem interface.
 */
package com.quaralin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SelectableItem;

public class UserListVO implements SelectableItem, Parcelable {

	private String fuid;
	private String name;
	private String designation;
	private String lastActivityTime;
	/**
	 * This flag and exists both start as true for objects built with the no-argument constructor;
	 * the Parcel constructor overwrites them with the parcelled values.
	 */
	private boolean isRecommendongAllowed = true;
	private boolean isChecked;
	private boolean exists = true;
	private boolean hide;
	private int actualIndex;

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public boolean isRecommendongAllowed() {
		return isRecommendongAllowed;
	}

	public void setRecommendongAllowed(boolean isRecommendongAllowed) {
		this.isRecommendongAllowed = isRecommendongAllowed;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public int getActualIndex() {
		return actualIndex;
	}

	public void setActualIndex(int actualIndex) {
		this.actualIndex = actualIndex;
	}

	public UserListVO() {
		// Do nothing
	}

	@Override
	public int describeContents() {
		// 0 declares that no special objects such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in UserListVO(Parcel): four strings, then four
		// flags as boxed values, then actualIndex. Moving one line without the other shifts every
		// later field.
		dest.writeString(fuid);
		dest.writeString(name);
		dest.writeString(designation);
		dest.writeString(lastActivityTime);
		// writeValue boxes each boolean as a Boolean, which the constructor reads back with
		// readValue and unboxes.
		dest.writeValue(isRecommendongAllowed);
		dest.writeValue(isChecked);
		dest.writeValue(exists);
		dest.writeValue(hide);
		dest.writeInt(actualIndex);
	}

	public class MyCreator implements Parcelable.Creator<UserListVO> {
		@Override
		public UserListVO createFromParcel(Parcel source) {
			return new UserListVO(source);
		}

		@Override
		public UserListVO[] newArray(int size) {
			return new UserListVO[size];
		}
	}

	/**
	 * Android looks up this static field by name when unparcelling. It is created through a
	 * throwaway UserListVO because MyCreator is an inner, non-static class and needs an enclosing
	 * instance.
	 */
	public static final Parcelable.Creator<UserListVO> CREATOR = new UserListVO().new MyCreator();

	public UserListVO(Parcel in) {
		this.fuid = in.readString();
		this.name = in.readString();
		this.designation = in.readString();
		this.lastActivityTime = in.readString();
		// readValue(null) uses the default class loader, which is enough for Boolean. The cast
		// unboxes into the primitive field, so a null read here throws NullPointerException.
		this.isRecommendongAllowed = (Boolean) in.readValue(null);
		this.isChecked = (Boolean) in.readValue(null);
		this.exists = (Boolean) in.readValue(null);
		this.hide = (Boolean) in.readValue(null);
		this.actualIndex = in.readInt();
	}
	
	
}
