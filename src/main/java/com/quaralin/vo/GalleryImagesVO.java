package com.quaralin.vo;

public class GalleryImagesVO {

	private int index;
	private String id = "";
	private String image_disp_index = "";
	private String image_caption = "";
	private String image_url = "";
	private String image_id = "";
	private String image_thumb_url = "";

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_disp_index() {
		return image_disp_index;
	}

	public void setImage_disp_index(String image_disp_index) {
		this.image_disp_index = image_disp_index;
	}

	public String getImage_caption() {
		return image_caption;
	}

	public void setImage_caption(String image_caption) {
		this.image_caption = image_caption;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage_thumb_url() {
		return image_thumb_url;
	}

	public void setImage_thumb_url(String image_thumb_url) {
		this.image_thumb_url = image_thumb_url;
	}
}
