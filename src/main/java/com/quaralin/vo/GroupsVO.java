package com.quaralin.vo;

import java.util.ArrayList;

import unnamed.SelectableItem;

/**
 * A named group of users the current user recommends content to.
 */
public class GroupsVO implements SelectableItem {

	private String name = "";
	private boolean checked;
	private boolean hide;
	private int actualIndex;
	private ArrayList<UserListVO> usersOfGroup = new ArrayList<UserListVO>();

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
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

	public ArrayList<UserListVO> getUsersOfGroup() {
		return usersOfGroup;
	}

	public void setUsersOfGroup(ArrayList<UserListVO> usersOfGroup) {
		this.usersOfGroup = usersOfGroup;
	}
}
