package com.quaralin.vo;

/**
 * The message shown after a form is submitted.
 */
public class ThankYouContentVO {

	private String title = "";
	private String text = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
