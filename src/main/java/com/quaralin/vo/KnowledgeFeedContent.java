/*
 * Carries one feed item's thirteen text values, all as String. They are set together through the
 * single constructor, then read or replaced one at a time through plain getters and setters. No
 * value is checked, trimmed or converted on the way in or out, so null and empty strings pass
 * straight through. Any value a caller wants as a number or a flag must be parsed by that caller.
 */
package com.quaralin.vo;

public class KnowledgeFeedContent {
    /**
     * Fields are package-private, so other classes in com.quaralin.vo can read and change them
     * without going through the setters.
     */
    String mFeedContentType;
    String mFeedContentId;
    String mModifyDate;
    /**
     * Its getter and setter repeat the field name exactly, as getmFeedContentTile and
     * setmFeedContentTile, and the same holds for the mixed-case fields such as mFeedContentauthor
     * and mFeedcontentView.
     */
    String mFeedContentTile;
    String mAdminMessage;
    String mFeedContentCategory;
    String mFeedContentauthor;
    String mOptionalName;
    /**
     * These last five are String like every other field here and nothing in this class parses
     * them, so a caller comparing or counting them must convert the text itself and handle null or
     * non-numeric input.
     */
    String mFeedContentLike;
    String mFeedcontentComment;
    String mFeedcontentView;
    String mFeedcontentCanRecommend;
    String mFeedcontentCanComment;

    /**
     * This is the only constructor, so every instance gets all thirteen values up front. The
     * parameters are all String and positional, so swapping two arguments compiles and runs
     * without error while storing each value in the wrong field; passing null stores null.
     */
    public KnowledgeFeedContent(String mFeedContentType, String mFeedContentId, String mModifyDate,
                                String mFeedContentTile, String mAdminMessage, String mFeedContentCategory,
                                String mFeedContentauthor, String mOptionalName, String mFeedContentLike,
                                String mFeedcontentComment, String mFeedcontentView, String mFeedcontentCanRecommend,
                                String mFeedcontentCanComment) {
        // Each assignment copies one argument into the field of the same name; the this. prefix is
        // required because every parameter shadows its field.
        this.mFeedContentType = mFeedContentType;
        this.mFeedContentId = mFeedContentId;
        this.mModifyDate = mModifyDate;
        this.mFeedContentTile = mFeedContentTile;
        this.mAdminMessage = mAdminMessage;
        this.mFeedContentCategory = mFeedContentCategory;
        this.mFeedContentauthor = mFeedContentauthor;
        this.mOptionalName = mOptionalName;
        this.mFeedContentLike = mFeedContentLike;
        this.mFeedcontentComment = mFeedcontentComment;
        this.mFeedcontentView = mFeedcontentView;
        this.mFeedcontentCanRecommend = mFeedcontentCanRecommend;
        this.mFeedcontentCanComment = mFeedcontentCanComment;
    }

    /**
     * Getters return the stored reference unchanged, null included, and setters overwrite it
     * without validation; no accessor here copies anything or has a side effect.
     */
    public String getmFeedContentType() {
        return mFeedContentType;
    }

    public void setmFeedContentType(String mFeedContentType) {
        this.mFeedContentType = mFeedContentType;
    }

    public String getmFeedContentId() {
        return mFeedContentId;
    }

    public void setmFeedContentId(String mFeedContentId) {
        this.mFeedContentId = mFeedContentId;
    }

    public String getmModifyDate() {
        return mModifyDate;
    }

    public void setmModifyDate(String mModifyDate) {
        this.mModifyDate = mModifyDate;
    }

    public String getmFeedContentTile() {
        return mFeedContentTile;
    }

    public void setmFeedContentTile(String mFeedContentTile) {
        this.mFeedContentTile = mFeedContentTile;
    }

    public String getmAdminMessage() {
        return mAdminMessage;
    }

    public void setmAdminMessage(String mAdminMessage) {
        this.mAdminMessage = mAdminMessage;
    }

    public String getmFeedContentCategory() {
        return mFeedContentCategory;
    }

    public void setmFeedContentCategory(String mFeedContentCategory) {
        this.mFeedContentCategory = mFeedContentCategory;
    }

    public String getmFeedContentauthor() {
        return mFeedContentauthor;
    }

    public void setmFeedContentauthor(String mFeedContentauthor) {
        this.mFeedContentauthor = mFeedContentauthor;
    }

    public String getmOptionalName() {
        return mOptionalName;
    }

    public void setmOptionalName(String mOptionalName) {
        this.mOptionalName = mOptionalName;
    }

    public String getmFeedContentLike() {
        return mFeedContentLike;
    }

    public void setmFeedContentLike(String mFeedContentLike) {
        this.mFeedContentLike = mFeedContentLike;
    }

    public String getmFeedcontentComment() {
        return mFeedcontentComment;
    }

    public void setmFeedcontentComment(String mFeedcontentComment) {
        this.mFeedcontentComment = mFeedcontentComment;
    }

    public String getmFeedcontentView() {
        return mFeedcontentView;
    }

    public void setmFeedcontentView(String mFeedcontentView) {
        this.mFeedcontentView = mFeedcontentView;
    }

    public String getmFeedcontentCanRecommend() {
        return mFeedcontentCanRecommend;
    }

    public void setmFeedcontentCanRecommend(String mFeedcontentCanRecommend) {
        this.mFeedcontentCanRecommend = mFeedcontentCanRecommend;
    }

    public String getmFeedcontentCanComment() {
        return mFeedcontentCanComment;
    }

    public void setmFeedcontentCanComment(String mFeedcontentCanComment) {
        this.mFeedcontentCanComment = mFeedcontentCanComment;
    }
}
