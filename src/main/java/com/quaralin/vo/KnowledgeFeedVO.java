/*
 * Wraps one feed entry: a feed id string, a KnowledgeFeedsData object and a DataVO, all supplied
 * to the constructor, plus an int item id that the constructor leaves at 0 until setmItemId is
 * called.
 */
package com.quaralin.vo;

public class KnowledgeFeedVO {
    int mItemId;
    String mFeedId;
    KnowledgeFeedsData mKnowledgeFeedsData;
    DataVO mKnowledgeFeedContents;


    /**
     * Stores the references as passed, without comparing mFeedId to the feedId held inside
     * mKnowledgeFeedsData, so the two can differ.
     */
    public KnowledgeFeedVO(String mFeedId, KnowledgeFeedsData mKnowledgeFeedsData,
                           DataVO mKnowledgeFeedContents
    ) {
        this.mFeedId = mFeedId;
        this.mKnowledgeFeedsData = mKnowledgeFeedsData;
        this.mKnowledgeFeedContents = mKnowledgeFeedContents;
    }

    public int getmItemId() {
        return mItemId;
    }

    public void setmItemId(int mItemId) {
        this.mItemId = mItemId;
    }

    public String getmFeedId() {
        return mFeedId;
    }

    public void setmFeedId(String mFeedId) {
        this.mFeedId = mFeedId;
    }

    public KnowledgeFeedsData getmKnowledgeFeedsData() {
        return mKnowledgeFeedsData;
    }

    public void setmKnowledgeFeedsData(KnowledgeFeedsData mKnowledgeFeedsData) {
        this.mKnowledgeFeedsData = mKnowledgeFeedsData;
    }

    public DataVO getmKnowledgeFeedContents() {
        return mKnowledgeFeedContents;
    }

    public void setmKnowledgeFeedContents(DataVO mKnowledgeFeedContents) {
        this.mKnowledgeFeedContents = mKnowledgeFeedContents;
    }
}
