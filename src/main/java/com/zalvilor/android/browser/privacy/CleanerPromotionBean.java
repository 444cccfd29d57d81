/*
 * Holds two strings, proEntrySwitch and proGpUrl, and is reached through
 * PrivateBrowserBean.getPromotion. The switch is kept as a String rather than a boolean, so
 * callers have to compare its text.
 */
package com.zalvilor.android.browser.privacy;

public class CleanerPromotionBean {

    private String proEntrySwitch;
    private String proGpUrl;

    public String getProEntrySwitch() {
        return proEntrySwitch;
    }

    public void setProEntrySwitch(String proEntrySwitch) {
        this.proEntrySwitch = proEntrySwitch;
    }

    public String getProGpUrl() {
        return proGpUrl;
    }

    public void setProGpUrl(String proGpUrl) {
        this.proGpUrl = proGpUrl;
    }

    /**
     * Prints both fields, with null fields shown as null.
     */
    @Override
    public String toString() {
        return "CleanerPromotionBean{" +
                "proEntrySwitch='" + proEntrySwitch + '\'' +
                ", proGpUrl='" + proGpUrl + '\'' +
                '}';
    }
}
