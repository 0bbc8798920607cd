/*
 * Holds one feed's id, time and type strings, its author object and a list of reshare author
 * objects. The no-argument constructor leaves every field null, so callers using it must set each
 * field before reading. The five-argument constructor fills all of them at once.
 */
package com.quaralin.vo;

import java.util.ArrayList;

public class KnowledgeFeedsData {
    String feedId;
    String feedTime;
    String feedType;
    KnowledgeFeedAuthor knowledgeFeedAuthor;
    ArrayList<KnowledgeFeedReshareAuthors> knowledgeFeedReshareAuthorsList;

    public KnowledgeFeedsData() {
    }

    public KnowledgeFeedsData(String feedId, String feedTime, String feedType, KnowledgeFeedAuthor knowledgeFeedAuthor, ArrayList<KnowledgeFeedReshareAuthors> knowledgeFeedReshareAuthorsList) {
        this.feedId = feedId;
        this.feedTime = feedTime;
        this.feedType = feedType;
        this.knowledgeFeedAuthor = knowledgeFeedAuthor;
        this.knowledgeFeedReshareAuthorsList = knowledgeFeedReshareAuthorsList;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public KnowledgeFeedAuthor getKnowledgeFeedAuthor() {
        return knowledgeFeedAuthor;
    }

    /**
     * Despite its name, this sets the single KnowledgeFeedAuthor field; the matching getter is
     * getKnowledgeFeedAuthor.
     */
    public void setKnowledgeFeedAuthorsList(KnowledgeFeedAuthor knowledgeFeedAuthor) {
        this.knowledgeFeedAuthor = knowledgeFeedAuthor;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's list; it is null if never set.
     */
    public ArrayList<KnowledgeFeedReshareAuthors> getKnowledgeFeedReshareAuthorsList() {
        return knowledgeFeedReshareAuthorsList;
    }

    public void setKnowledgeFeedReshareAuthorsList(ArrayList<KnowledgeFeedReshareAuthors> knowledgeFeedReshareAuthorsList) {
        this.knowledgeFeedReshareAuthorsList = knowledgeFeedReshareAuthorsList;
    }
}
