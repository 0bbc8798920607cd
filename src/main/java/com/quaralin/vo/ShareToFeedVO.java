package com.quaralin.vo;

/**
 * A link shared into the app from another app, waiting to be posted to the feed.
 */
public class ShareToFeedVO {

	private String url = "";
	private String title = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
