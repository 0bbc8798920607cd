/*
 * Wraps a HashMap from String keys to AcessVO values; the constructor creates it empty, and getMap
 * exposes it directly.
 */
package com.quaralin.vo;

import java.util.HashMap;

public class PendingAccessVO {

    private HashMap<String, AcessVO> map;

    public PendingAccessVO() {
        map = new HashMap<String, AcessVO>();
    }

    public HashMap<String, AcessVO> getMap() {
        return map;
    }

    public void setMap(HashMap<String, AcessVO> map) {
        this.map = map;
    }

}
