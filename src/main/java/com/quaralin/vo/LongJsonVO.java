/*
 * Pairs a cid string with a data string, both stored by the constructor and returned unchanged by
 * the getters; nothing here parses or checks either value.
 */
package com.quaralin.vo;

public class LongJsonVO {
    private String cidFromDB;
    private String dataVoFromDb;

    public LongJsonVO(String cidFromDB, String dataVoFromDb) {
        this.cidFromDB = cidFromDB;
        this.dataVoFromDb = dataVoFromDb;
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
