/*
 * Holds the texts and settings of one promotion: nine strings for the switch, URL, title, image
 * URL, summary, button text, package name, guide text and hint, plus an int type. It is reached
 * through PrivateBrowserInfoBean.getPromotion. Every string starts as null and the type starts at
 * 0, so callers must handle any field that was never set.
 */
package com.zalvilor.android.browser.privacy;

public class PrivatePromotionBean {

    /**
     * A String, not a boolean, so enabling must be decided by comparing its text.
     */
    private String proSwitch;
    private String proUrl;
    private String proTitle;
    private String proImageUrl;
    private String proSummary;
    private String proButtonText;
    private String proPackageName;
    private String proGuideText;
    private String proHint;
    /**
     * Starts at 0, so a bean whose type was never set reads as type 0.
     */
    private int proType;

    public String getProGuideText() {
        return proGuideText;
    }

    public void setProGuideText(String proGuideText) {
        this.proGuideText = proGuideText;
    }

    public String getProHint() {
        return proHint;
    }

    public void setProHint(String proHint) {
        this.proHint = proHint;
    }

    public String getProImageUrl() {
        return proImageUrl;
    }

    public void setProImageUrl(String proImageUrl) {
        this.proImageUrl = proImageUrl;
    }

    public String getProSummary() {
        return proSummary;
    }

    public void setProSummary(String proSummary) {
        this.proSummary = proSummary;
    }

    public String getProButtonText() {
        return proButtonText;
    }

    public void setProButtonText(String proButtonText) {
        this.proButtonText = proButtonText;
    }

    public String getProPackageName() {
        return proPackageName;
    }

    public void setProPackageName(String proPackageName) {
        this.proPackageName = proPackageName;
    }

    public String getProTitle() {
        return proTitle;
    }

    public void setProTitle(String proTitle) {
        this.proTitle = proTitle;
    }

    public String getProSwitch() {
        return proSwitch;
    }

    public void setProSwitch(String proSwitch) {
        this.proSwitch = proSwitch;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    /**
     * Prints only proSwitch and proUrl; the other eight fields do not appear in log output.
     */
    @Override
    public String toString() {
        return "PrivatePromotionBean{" +
                "proSwitch='" + proSwitch + '\'' +
                ", proUrl='" + proUrl + '\'' +
                '}';
    }
}
