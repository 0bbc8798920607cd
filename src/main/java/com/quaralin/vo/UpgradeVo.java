/*
 * Holds five upgrade strings (type, version, link, message and deadline). Each setter turns an
 * empty string into "NA" and stores any other value unchanged, so a field that has been set never
 * reads back as empty.
 */
package com.quaralin.vo;

public class UpgradeVo {
	public String getUpgrade_type() {
		return upgrade_type;
	}
	public void setUpgrade_type(String upgrade_type) {
		// equals is called on the argument, so passing null throws NullPointerException instead of
		// storing "NA".
		if(upgrade_type.equals("")){
			this.upgrade_type = "NA";
		}else{
			this.upgrade_type = upgrade_type;
		}
	}
	public String getUpgrade_version() {
		return upgrade_version;
	}
	public void setUpgrade_version(String upgrade_version) {
		if(upgrade_version.equals("")){
			this.upgrade_version = "NA";
		}else{
			this.upgrade_version = upgrade_version;
		}
	}
	public String getUpgrade_link() {
		return upgrade_link;
	}
	public void setUpgrade_link(String upgrade_link) {
		if(upgrade_link.equals("")){
			this.upgrade_link = "NA";
		}else{
			this.upgrade_link = upgrade_link;
		}
	}
	public String getUpgrade_message() {
		return upgrade_message;
	}
	public void setUpgrade_message(String upgrade_message) {
		if(upgrade_message.equals("")){
			this.upgrade_message = "NA";
		}else{
			this.upgrade_message = upgrade_message;
		}
	}
	public String getUpgrade_deadline() {
		return upgrade_deadline;
	}
	public void setUpgrade_deadline(String upgrade_deadline) {
		if(upgrade_deadline.equals("")){
			this.upgrade_deadline = "NA";
		}else{
			this.upgrade_deadline = upgrade_deadline;
		}
	}
	/**
	 * Fields start as empty strings and the "NA" substitution happens only in the setters, so a
	 * getter called before its setter returns "", not "NA".
	 */
	private String upgrade_type="";
	private String upgrade_version="";
	private String upgrade_link="";
	private String upgrade_message="";
	private String upgrade_deadline="";
}
