/*
 * Holds four network strings, ip address, SSID, port and proxy address, each defaulting to "". The
 * port is kept as text, so a caller needing a number must parse it and handle empty input.
 */
package com.quaralin.vo;

public class SeamlessDataVO {
    private String ipAddress = "";
    private String SSID = "";
    private String portNO = "";
    private String proxyAddress = "";

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getPortNO() {
        return portNO;
    }

    public void setPortNO(String portNO) {
        this.portNO = portNO;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
