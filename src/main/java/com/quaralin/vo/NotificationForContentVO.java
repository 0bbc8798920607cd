/*
 * Holds a content id, title and type, each defaulting to an empty string.
 */
package com.quaralin.vo;

public class NotificationForContentVO {

    private String mContentId="";
    private String mContentTitle="";
    private String mContentType="";

    /**
     * Keeps the empty-string defaults, so the getters return "" rather than null.
     */
    public NotificationForContentVO() {
    }

    /**
     * Overwrites all three defaults with the arguments, so passing null here makes the matching
     * getter return null.
     */
    public NotificationForContentVO(String mContentId, String mContentTitle, String mContentType) {
        this.mContentId = mContentId;
        this.mContentTitle = mContentTitle;
        this.mContentType = mContentType;
    }

    public String getmContentId() {
        return mContentId;
    }

    public void setmContentId(String mContentId) {
        this.mContentId = mContentId;
    }

    public String getmContentTitle() {
        return mContentTitle;
    }

    public void setmContentTitle(String mContentTitle) {
        this.mContentTitle = mContentTitle;
    }

    public String getmContentType() {
        return mContentType;
    }

    public void setmContentType(String mContentType) {
        this.mContentType = mContentType;
    }
}
