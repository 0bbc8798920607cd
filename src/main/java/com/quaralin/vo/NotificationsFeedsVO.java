/*
 * Describes one notification: id, date, type and message strings, two content strings, a list of
 * NotificationForUserVO, and three nested objects for the content, the sender and a single
 * recipient entry. The string fields and the list start non-null. The three nested objects start
 * null and stay null unless the seven-argument constructor or their setters supply them. Every
 * accessor reads or writes one field directly, without copying or validation.
 */
package com.quaralin.vo;

import java.util.ArrayList;

public class NotificationsFeedsVO {
    private String mNotificationId = "";
    private String mNotificationDate = "";
    private String mNotificationType = "";
    private String mNotificationMessage = "";
    /**
     * This list and mNotificationForUserVO are independent: setting one never updates the other,
     * so code that fills only one must read that one.
     */
    private ArrayList<NotificationForUserVO> notificationForUserVOList = new ArrayList<>();
    /**
     * Neither constructor sets this or content_mode, so both stay "" until their setters are
     * called.
     */
    private String content_from = "";
    private String content_mode = "";

    private NotificationForContentVO mNotificationForContentVO;
    private NotificationFromUserVO mNotificationFromUserVO;
    private NotificationForUserVO mNotificationForUserVO;

    /**
     * Leaves the three nested objects null, so callers must null-check
     * getmNotificationForContentVO, getmNotificationFromUserVO and getmNotificationForUserVO.
     */
    public NotificationsFeedsVO() {
    }

    /**
     * Sets the four strings and three nested objects from the arguments, so a null argument is
     * stored as null. The list and the two content strings keep their defaults.
     */
    public NotificationsFeedsVO(String mNotificationId, String mNotificationDate, String mNotificationType,
                                String mNotificationMessage, NotificationForContentVO mNotificationForContentVO,
                                NotificationFromUserVO mNotificationFromUserVO, NotificationForUserVO mNotificationForUserVO) {
        this.mNotificationId = mNotificationId;
        this.mNotificationDate = mNotificationDate;
        this.mNotificationType = mNotificationType;
        this.mNotificationMessage = mNotificationMessage;
        this.mNotificationForContentVO = mNotificationForContentVO;
        this.mNotificationFromUserVO = mNotificationFromUserVO;
        this.mNotificationForUserVO = mNotificationForUserVO;
    }

    public NotificationForContentVO getmNotificationForContentVO() {
        return mNotificationForContentVO;
    }

    public void setmNotificationForContentVO(NotificationForContentVO mNotificationForContentVO) {
        this.mNotificationForContentVO = mNotificationForContentVO;
    }

    public NotificationFromUserVO getmNotificationFromUserVO() {
        return mNotificationFromUserVO;
    }

    public void setmNotificationFromUserVO(NotificationFromUserVO mNotificationFromUserVO) {
        this.mNotificationFromUserVO = mNotificationFromUserVO;
    }

    public NotificationForUserVO getmNotificationForUserVO() {
        return mNotificationForUserVO;
    }

    public void setmNotificationForUserVO(NotificationForUserVO mNotificationForUserVO) {
        this.mNotificationForUserVO = mNotificationForUserVO;
    }


    public String getmNotificationId() {
        return mNotificationId;
    }

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getmNotificationDate() {
        return mNotificationDate;
    }

    public void setmNotificationDate(String mNotificationDate) {
        this.mNotificationDate = mNotificationDate;
    }

    public String getmNotificationType() {
        return mNotificationType;
    }

    public void setmNotificationType(String mNotificationType) {
        this.mNotificationType = mNotificationType;
    }

    public String getmNotificationMessage() {
        return mNotificationMessage;
    }

    public void setmNotificationMessage(String mNotificationMessage) {
        this.mNotificationMessage = mNotificationMessage;
    }

    public String getContent_from() {
        return content_from;
    }

    public void setContent_from(String content_from) {
        this.content_from = content_from;
    }

    public String getContent_mode() {
        return content_mode;
    }

    public void setContent_mode(String content_mode) {
        this.content_mode = content_mode;
    }

    /**
     * Returns the live list, so entries added through it become part of this object.
     */
    public ArrayList<NotificationForUserVO> getNotificationForUserVOList() {
        return notificationForUserVOList;
    }

    public void setNotificationForUserVOList(ArrayList<NotificationForUserVO> notificationForUserVOList) {
        this.notificationForUserVOList = notificationForUserVOList;
    }
}
