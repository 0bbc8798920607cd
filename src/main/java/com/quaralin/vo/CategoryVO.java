/*
 * Describes a category as a node in a tree: identifiers, display text, dates, flags for new,
 * hidden, seen and download states, and two child lists of further CategoryVO objects. It
 * implements FileDownloadListener, but every callback body is empty, so download events reach it
 * without changing any field. The child lists are created on demand, and the class is Serializable
 * so whole trees can be written out with Java serialization.
 */
package com.quaralin.vo;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.FileDownloadListener;

public class CategoryVO implements FileDownloadListener,Serializable {

	/**
	 * Fixed at 1L, so streams keep deserializing after fields change; any field missing from a
	 * stream is read back as null or false, not as the initializer here, because deserialization
	 * does not run this class's initializers.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * moduleCount is the only String here without an initializer, so getModuleCount returns null
	 * until set; displayIndex starts at "1000" and is kept as text, not a number.
	 */
	private String categoryId="", name="", moduleCount, imageUrl="",displayIndex= "1000", description="",
			designation="", type="", last_add_content_date="",cat_modify_date="",image_path = "";
	/**
	 * The four flags without initializers start at Java's default false, the same value
	 * newCategory and hide get explicitly.
	 */
	private boolean newCategory=false, hide=false, newCatContent, isSeen, downloadImage, deleteCategory;
	/**
	 * Returned and replaced by reference, so callers that add IDs to the result change this
	 * object.
	 */
	private ArrayList<String> cidArray = new ArrayList<String>();
	/**
	 * Both are created on first access through their getters, which therefore never return null.
	 */
	private ArrayList<CategoryVO> categoryarray,actionarray;
	/**
	 * Both zip flags start false and change only through their setters.
	 */
	private boolean downloadZip = false;
	private boolean zipDownloaded = false;


	public CategoryVO() {
		
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getCidArray() {
		return cidArray;
	}

	public void setCidArray(ArrayList<String> cidArray) {
		this.cidArray = cidArray;
	}
	

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getModuleCount() {
		return moduleCount;
	}

	public void setModuleCount(String moduleCount) {
		this.moduleCount = moduleCount;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}
		
	public String getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(String displayIndex) {
		this.displayIndex = displayIndex;
	}

	/**
	 * Empty, so starting a download leaves this object unchanged.
	 */
	@Override
	public void onFileDownloadStarted() {
		
	}

	public boolean isNewCategory() {
		return newCategory;
	}

	public void setNewCategory(boolean newCategory) {
		this.newCategory = newCategory;
	}

	/**
	 * Both the result code and the context are ignored.
	 */
	@Override
	public void onFileDownloadComplete(Integer result, Context mContext) {
		
	}
	

	public String getLast_add_content_date() {
		return last_add_content_date;
	}

	public void setLast_add_content_date(String last_add_content_date) {
		this.last_add_content_date = last_add_content_date;
	}

	public String getCat_modify_date() {
		return cat_modify_date;
	}

	public void setCat_modify_date(String cat_modify_date) {
		this.cat_modify_date = cat_modify_date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNewCatContent() {
		return newCatContent;
	}

	public void setNewCatContent(boolean newCatContent) {
		this.newCatContent = newCatContent;
	}

	public boolean isSeen() {
		return isSeen;
	}

	public void setSeen(boolean isSeen) {
		this.isSeen = isSeen;
	}

	public boolean isDownloadImage() {
		return downloadImage;
	}

	public void setDownloadImage(boolean downloadImage) {
		this.downloadImage = downloadImage;
	}

	/**
	 * Cancelling a download likewise changes nothing here.
	 */
	@Override
	public void onFileDownloadCancel() {
		
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public boolean isDeleteCategory() {
		return deleteCategory;
	}

	public void setDeleteCategory(boolean deleteCategory) {
		this.deleteCategory = deleteCategory;
	}

	public boolean isDownloadZip() {
		return downloadZip;
	}

	public void setDownloadZip(boolean downloadZip) {
		this.downloadZip = downloadZip;
	}

	public boolean isZipDownloaded() {
		return zipDownloaded;
	}

	public void setZipDownloaded(boolean zipDownloaded) {
		this.zipDownloaded = zipDownloaded;
	}

	public ArrayList<CategoryVO> getCategoryarray() {
		if (categoryarray == null) {
			categoryarray = new ArrayList<CategoryVO>();
		}
		return categoryarray;

	}

	public ArrayList<CategoryVO> getActionarray() {
		if (actionarray == null) {
			actionarray = new ArrayList<CategoryVO>();
		}
		return actionarray;

	}

	/**
	 * Passing null puts the field back into its unset state, and the next getCategoryarray call
	 * creates a new empty list.
	 */
	public void setCategoryarray(ArrayList<CategoryVO> categoryarray) {
		this.categoryarray = categoryarray;
	}

	/**
	 * Same rule as setCategoryarray: null here means getActionarray will later return a new empty
	 * list.
	 */
	public void setActionarray(ArrayList<CategoryVO> actionarray) {
		this.actionarray = actionarray;
	}

}
