package com.quaralin.vo;

/**
 * A request that could not be sent: its JSON, the page it goes to and when it was made.
 */
public class AcessVO {

	private String data = "";
	private String aspx = "";
	private String timeStamp = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAspx() {
		return aspx;
	}

	public void setAspx(String aspx) {
		this.aspx = aspx;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
