/*
 * Holds four splash strings whose fields start null; each getter maps null to "", so callers never
 * receive null.
 */
package com.quaralin.vo;

public class SplashVO {
    private String splashText;
    private String splashLogoUrl;
    private String splashbgUrl;
    private String splashLOGOText;

    /**
     * The null check lives in the getter, not the setter, so passing null to a setter is allowed
     * and still reads back as "".
     */
    public String getSplashText() {
        return splashText == null ? "" : splashText;
    }

    public void setSplashText(String splashText) {
        this.splashText = splashText;
    }

    public String getSplashLogoUrl() {
        return splashLogoUrl == null ? "" : splashLogoUrl;
    }

    public void setSplashLogoUrl(String splashLogoUrl) {
        this.splashLogoUrl = splashLogoUrl;
    }

    public String getSplashbgUrl() {
        return splashbgUrl == null ? "" : splashbgUrl;
    }

    public void setSplashbgUrl(String splashbgUrl) {
        this.splashbgUrl = splashbgUrl;
    }

    public String getSplashLOGOText() {
        return splashLOGOText == null ? "" : splashLOGOText;
    }

    public void setSplashLOGOText(String splashLOGOText) {
        this.splashLOGOText = splashLOGOText;
    }
}
