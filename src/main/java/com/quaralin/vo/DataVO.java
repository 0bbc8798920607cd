package com.quaralin.vo;

import java.util.ArrayList;

/**
 * One content item as the server sends it and the app stores it.
 */
public class DataVO {

	private String cid = "";
	private String type = "";
	private String title = "";
	private String admin_message = "";
	private String modify_date = "";
	private String inbox_id = "";
	private String total_result_count = "";
	private String category = "";
	private String speaker = "";
	private String info = "";
	private String html_text = "";
	private String time = "";
	private String date = "";
	private String timeAgo = "";
	private long timeStampInMillSec;
	private long likes;
	private long comments;
	private long views;
	private boolean fav;
	private boolean bookMarked;
	private boolean read;
	private boolean notification;
	private boolean can_recommend = true;
	private boolean can_comment = true;
	private boolean can_email;
	private boolean is_direct_link;
	private String high_url = "";
	private String med_url = "";
	private String low_url = "";
	private String high_size = "";
	private String med_size = "";
	private String low_size = "";
	private String audioUrl = "";
	private String audio_size = "";
	private String high_thumb = "";
	private String low_thumb = "";
	private String thumburl = "";
	private String contentUrl = "";
	private String article_source = "";
	private String quiz_mode = "";
	private String question_mode = "";
	private String attempt_count = "";
	private String optionalName = "";
	private String optionalSubName = "";
	private String text = "";
	private String text_from = "";
	private String text_source = "";
	private String content_downloaddate = "";
	private String upNextCid = "";
	private String subType = "";
	private String feed_id = "";
	private String feedAuthorUserId = "";
	private String userName = "";
	private String userPlusCount = "";
	private long slideWatchedTime;
	private NotificationsFeedsVO notificationVo;
	private PerishableVO perishableVO;
	private DataVO quizVO;
	private ThankYouContentVO thankYouContentVo = new ThankYouContentVO();
	private ArrayList<RecommendedByVO> recommendedBYList = new ArrayList<RecommendedByVO>();
	private ArrayList<SlidesVO> _slideList = new ArrayList<SlidesVO>();
	private ArrayList<QuizPagesVO> _quizList = new ArrayList<QuizPagesVO>();
	private ArrayList<GalleryImagesVO> image_url = new ArrayList<GalleryImagesVO>();
	private ArrayList<FormBuilderVO> control_list = new ArrayList<FormBuilderVO>();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdmin_message() {
		return admin_message;
	}

	public void setAdmin_message(String admin_message) {
		this.admin_message = admin_message;
	}

	public String getModify_date() {
		return modify_date;
	}

	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public String getInbox_id() {
		return inbox_id;
	}

	public void setInbox_id(String inbox_id) {
		this.inbox_id = inbox_id;
	}

	public String getTotal_result_count() {
		return total_result_count;
	}

	public void setTotal_result_count(String total_result_count) {
		this.total_result_count = total_result_count;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getHtml_text() {
		return html_text;
	}

	public void setHtml_text(String html_text) {
		this.html_text = html_text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public long getTimeStampInMillSec() {
		return timeStampInMillSec;
	}

	public void setTimeStampInMillSec(long timeStampInMillSec) {
		this.timeStampInMillSec = timeStampInMillSec;
	}

	public long getLikes() {
		return likes;
	}

	public void setLikes(long likes) {
		this.likes = likes;
	}

	public long getComments() {
		return comments;
	}

	public void setComments(long comments) {
		this.comments = comments;
	}

	public long getViews() {
		return views;
	}

	public void setViews(long views) {
		this.views = views;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}

	public boolean isBookMarked() {
		return bookMarked;
	}

	public void setBookMarked(boolean bookMarked) {
		this.bookMarked = bookMarked;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public boolean isCan_recommend() {
		return can_recommend;
	}

	public void setCan_recommend(boolean can_recommend) {
		this.can_recommend = can_recommend;
	}

	public boolean isCan_comment() {
		return can_comment;
	}

	public void setCan_comment(boolean can_comment) {
		this.can_comment = can_comment;
	}

	public boolean isCan_email() {
		return can_email;
	}

	public void setCan_email(boolean can_email) {
		this.can_email = can_email;
	}

	public boolean isIs_direct_link() {
		return is_direct_link;
	}

	public void setIs_direct_link(boolean is_direct_link) {
		this.is_direct_link = is_direct_link;
	}

	public String getHigh_url() {
		return high_url;
	}

	public void setHigh_url(String high_url) {
		this.high_url = high_url;
	}

	public String getMed_url() {
		return med_url;
	}

	public void setMed_url(String med_url) {
		this.med_url = med_url;
	}

	public String getLow_url() {
		return low_url;
	}

	public void setLow_url(String low_url) {
		this.low_url = low_url;
	}

	public String getHigh_size() {
		return high_size;
	}

	public void setHigh_size(String high_size) {
		this.high_size = high_size;
	}

	public String getMed_size() {
		return med_size;
	}

	public void setMed_size(String med_size) {
		this.med_size = med_size;
	}

	public String getLow_size() {
		return low_size;
	}

	public void setLow_size(String low_size) {
		this.low_size = low_size;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudio_size() {
		return audio_size;
	}

	public void setAudio_size(String audio_size) {
		this.audio_size = audio_size;
	}

	public String getHigh_thumb() {
		return high_thumb;
	}

	public void setHigh_thumb(String high_thumb) {
		this.high_thumb = high_thumb;
	}

	public String getLow_thumb() {
		return low_thumb;
	}

	public void setLow_thumb(String low_thumb) {
		this.low_thumb = low_thumb;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getArticle_source() {
		return article_source;
	}

	public void setArticle_source(String article_source) {
		this.article_source = article_source;
	}

	public String getQuiz_mode() {
		return quiz_mode;
	}

	public void setQuiz_mode(String quiz_mode) {
		this.quiz_mode = quiz_mode;
	}

	public String getQuestion_mode() {
		return question_mode;
	}

	public void setQuestion_mode(String question_mode) {
		this.question_mode = question_mode;
	}

	public String getAttempt_count() {
		return attempt_count;
	}

	public void setAttempt_count(String attempt_count) {
		this.attempt_count = attempt_count;
	}

	public String getOptionalName() {
		return optionalName;
	}

	public void setOptionalName(String optionalName) {
		this.optionalName = optionalName;
	}

	public String getOptionalSubName() {
		return optionalSubName;
	}

	public void setOptionalSubName(String optionalSubName) {
		this.optionalSubName = optionalSubName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText_from() {
		return text_from;
	}

	public void setText_from(String text_from) {
		this.text_from = text_from;
	}

	public String getText_source() {
		return text_source;
	}

	public void setText_source(String text_source) {
		this.text_source = text_source;
	}

	public String getContent_downloaddate() {
		return content_downloaddate;
	}

	public void setContent_downloaddate(String content_downloaddate) {
		this.content_downloaddate = content_downloaddate;
	}

	public String getUpNextCid() {
		return upNextCid;
	}

	public void setUpNextCid(String upNextCid) {
		this.upNextCid = upNextCid;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getFeedAuthorUserId() {
		return feedAuthorUserId;
	}

	public void setFeedAuthorUserId(String feedAuthorUserId) {
		this.feedAuthorUserId = feedAuthorUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPlusCount() {
		return userPlusCount;
	}

	public void setUserPlusCount(String userPlusCount) {
		this.userPlusCount = userPlusCount;
	}

	public long getSlideWatchedTime() {
		return slideWatchedTime;
	}

	public void setSlideWatchedTime(long slideWatchedTime) {
		this.slideWatchedTime = slideWatchedTime;
	}

	public NotificationsFeedsVO getNotificationVo() {
		return notificationVo;
	}

	public void setNotificationVo(NotificationsFeedsVO notificationVo) {
		this.notificationVo = notificationVo;
	}

	public PerishableVO getPerishableVO() {
		return perishableVO;
	}

	public void setPerishableVO(PerishableVO perishableVO) {
		this.perishableVO = perishableVO;
	}

	public DataVO getQuizVO() {
		return quizVO;
	}

	public void setQuizVO(DataVO quizVO) {
		this.quizVO = quizVO;
	}

	public ThankYouContentVO getThankYouContentVo() {
		return thankYouContentVo;
	}

	public void setThankYouContentVo(ThankYouContentVO thankYouContentVo) {
		this.thankYouContentVo = thankYouContentVo;
	}

	public ArrayList<RecommendedByVO> getRecommendedBYList() {
		return recommendedBYList;
	}

	public void setRecommendedBYList(ArrayList<RecommendedByVO> recommendedBYList) {
		this.recommendedBYList = recommendedBYList;
	}

	public ArrayList<SlidesVO> get_slideList() {
		return _slideList;
	}

	public void set_slideList(ArrayList<SlidesVO> _slideList) {
		this._slideList = _slideList;
	}

	public ArrayList<QuizPagesVO> get_quizList() {
		return _quizList;
	}

	public void set_quizList(ArrayList<QuizPagesVO> _quizList) {
		this._quizList = _quizList;
	}

	public ArrayList<GalleryImagesVO> getImage_url() {
		return image_url;
	}

	public void setImage_url(ArrayList<GalleryImagesVO> image_url) {
		this.image_url = image_url;
	}

	public ArrayList<FormBuilderVO> getControl_list() {
		return control_list;
	}

	public void setControl_list(ArrayList<FormBuilderVO> control_list) {
		this.control_list = control_list;
	}
}
