/*
 * Carries a cid string and a data string together with two long values, isDownloads and isInbox,
 * with no checks or conversion.
 */
package com.quaralin.vo;

public class LongJsonVODownloadsDb {
    private long isDownloads;
    private long isInbox;
    private String cidFromDB;
    private String dataVoFromDb;

    /**
     * Parameter order is cid, dataVo, isDownloads, isInbox, which differs from the field order;
     * the two longs are adjacent, so swapping them compiles without error.
     */
    public LongJsonVODownloadsDb(String cid, String dataVo, long isDownloads, long isInbox) {
        this.isDownloads = isDownloads;
        this.isInbox = isInbox;
        this.cidFromDB = cid;
        this.dataVoFromDb = dataVo;
    }

    public long getIsDownloads() {
        return isDownloads;
    }

    public void setIsDownloads(long isDownloads) {
        this.isDownloads = isDownloads;
    }

    public long getIsInbox() {
        return isInbox;
    }

    public void setIsInbox(long isInbox) {
        this.isInbox = isInbox;
    }

    public String getCidFromDB() {
        return cidFromDB;
    }

    public void setCidFromDB(String cidFromDB) {
        this.cidFromDB = cidFromDB;
    }

    public String getDataVoFromDb() {
        return dataVoFromDb;
    }

    public void setDataVoFromDb(String dataVoFromDb) {
        this.dataVoFromDb = dataVoFromDb;
    }
}
