package com.quaralin.vo;

/**
 * A file the user uploads: its local path, the request JSON sent after it, and how far it got.
 * cid names the upload, contentcid the content the server made from it.
 */
public class UploadedVO {

	private String cid = "";
	private String contentcid = "";
	private String type = "";
	private String filePath = "";
	private String jsonObject = "";
	private long bytes;
	private int percentage;
	private boolean uploading;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getContentcid() {
		return contentcid;
	}

	public void setContentcid(String contentcid) {
		this.contentcid = contentcid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}
}
