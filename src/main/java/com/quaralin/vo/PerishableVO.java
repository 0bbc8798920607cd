package com.quaralin.vo;

public class PerishableVO {

	private String perishOn = "";
	private String perishAfter = "";
	private boolean delete_on_perish;

	public String getPerishOn() {
		return perishOn;
	}

	public void setPerishOn(String perishOn) {
		this.perishOn = perishOn;
	}

	public String getPerishAfter() {
		return perishAfter;
	}

	public void setPerishAfter(String perishAfter) {
		this.perishAfter = perishAfter;
	}

	public boolean isDelete_on_perish() {
		return delete_on_perish;
	}

	public void setDelete_on_perish(boolean delete_on_perish) {
		this.delete_on_perish = delete_on_perish;
	}
}
