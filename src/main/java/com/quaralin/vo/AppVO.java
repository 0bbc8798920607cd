/*
 * Holds app-wide presentation settings: splash and top bar images and colours, category and author
 * titles, launch screen, feature flags and banner, plus a nested SplashVO, a CategoryVO and a list
 * of groups. Each field is read and written through a plain getter and setter with no checks.
 * Every field starts non-null except timestamp and splashvo, so readers get a default value rather
 * than null until a setter replaces it. Collections and nested objects are handed out and stored
 * by reference, so changes made through a returned object show up here.
 */
package com.quaralin.vo;

import java.util.ArrayList;

public class AppVO {

	private String cat_list_type="";
	private String splash_bg_color="";
	private String top_bar_img="";
	private String spalsh_logo_img="";
	/**
	 * Kept separately from cat_list_type with its own accessors; nothing in this class copies one
	 * into the other.
	 */
	private String prevCat_list_type="";
	private String bannerImageUrl = "";
	/**
	 * Both visibility flags start false and stay so until their setters are called.
	 */
	private boolean switchChannelVisible = false;
	private boolean subscriptionVisible = false;
	
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public boolean isSwitchChannelVisible() {
		return switchChannelVisible;
	}

	public void setSwitchChannelVisible(boolean switchChannelVisible) {
		this.switchChannelVisible = switchChannelVisible;
	}

	public boolean isSubscriptionVisible() {
		return subscriptionVisible;
	}

	public void setSubscriptionVisible(boolean subscriptionVisible) {
		this.subscriptionVisible = subscriptionVisible;
	}

	/**
	 * These three flags start true, unlike the visibility flags above.
	 */
	private boolean recommendable=true;
	private boolean kf_enable=true;
	private boolean kb_enable=true;
	/**
	 * Returned as "KB" until setLaunchScreen replaces it; any string, including null, is accepted.
	 */
	private String launchScreen = "KB";
	
	public String getLaunchScreen() {
		return launchScreen;
	}

	public void setLaunchScreen(String launchScreen) {
		this.launchScreen = launchScreen;
	}

	/**
	 * The titles default to "Category" and "Author" so getters return usable text before any
	 * setter runs.
	 */
	private String cattitle="Category";
	private String authtitle="Author";
	private String id="";

	/**
	 * No initializer, so getSplashvo returns null until setSplashvo is called.
	 */
	private SplashVO splashvo;
	private String top_bar_icon="";
	private String splashLogoUrl="";
	private String top_bar_text="";
	/**
	 * Also left null until setTimestamp is called.
	 */
	private String timestamp;
	/**
	 * Starts as a fresh empty CategoryVO, so getCategoryVO is non-null unless null is set
	 * explicitly.
	 */
	private CategoryVO categoryVO = new CategoryVO();
	/**
	 * Starts empty rather than null; getGrouplist returns this same list, so callers that add to
	 * the result change this object.
	 */
	private ArrayList<GroupsVO> grouplist=new ArrayList<GroupsVO>();

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	
	public String getCattitle() {
		return cattitle;
	}

	public void setCattitle(String cattitle) {
		this.cattitle = cattitle;
	}

	public String getAuthtitle() {
		return authtitle;
	}

	public void setAuthtitle(String authtitle) {
		this.authtitle = authtitle;
	}


	public SplashVO getSplashvo() {
		return splashvo;
	}

	public void setSplashvo(SplashVO splashvo) {
		this.splashvo = splashvo;
	}

	public boolean isRecommendable() {
		return recommendable;
	}

	public void setRecommendable(boolean recommendable) {
		this.recommendable = recommendable;
	}

	


	public ArrayList<GroupsVO> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(ArrayList<GroupsVO> grouplist) {
		// Stores the caller's list itself, so later changes the caller makes to it show through
		// getGrouplist.
		this.grouplist = grouplist;
	}

	public String getCat_list_type() {
		return cat_list_type;
	}

	public void setCat_list_type(String cat_list_type) {
		this.cat_list_type = cat_list_type;
	}

	public String getSplash_bg_color() {
		return splash_bg_color;
	}

	public void setSplash_bg_color(String splash_bg_color) {
		this.splash_bg_color = splash_bg_color;
	}

	public String getTop_bar_img() {
		return top_bar_img;
	}

	public void setTop_bar_img(String top_bar_img) {
		this.top_bar_img = top_bar_img;
	}

	public String getSpalsh_logo_img() {
		return spalsh_logo_img;
	}

	public void setSpalsh_logo_img(String spalsh_logo_img) {
		this.spalsh_logo_img = spalsh_logo_img;
	}

	public String getTop_bar_icon() {
		return top_bar_icon;
	}

	public void setTop_bar_icon(String top_bar_icon) {
		this.top_bar_icon = top_bar_icon;
	}

	public String getTop_bar_text() {
		return top_bar_text;
	}

	public void setTop_bar_text(String top_bar_text) {
		this.top_bar_text = top_bar_text;
	}

	public String getPrevCat_list_type() {
		return prevCat_list_type;
	}

	public void setPrevCat_list_type(String prevCat_list_type) {
		this.prevCat_list_type = prevCat_list_type;
	}

	public boolean isKf_enable() {
		return kf_enable;
	}

	public void setKf_enable(boolean kf_enable) {
		this.kf_enable = kf_enable;
	}

	public boolean isKb_enable() {
		return kb_enable;
	}

	public void setKb_enable(boolean kb_enable) {
		this.kb_enable = kb_enable;
	}

	public String getSplashLogoUrl() {
		return splashLogoUrl;
	}

	public void setSplashLogoUrl(String splashLogoUrl) {
		this.splashLogoUrl = splashLogoUrl;
	}

	public CategoryVO getCategoryVO() {
		return categoryVO;
	}

	public void setCategoryVO(CategoryVO categoryVO) {
		this.categoryVO = categoryVO;
	}  

}
