/*
 * Middle level of the PrivateResultBean chain, holding one PrivateBrowserBean that stays null
 * until setPrivateBrowser is called.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateDataBean {

    private PrivateBrowserBean privateBrowser;

    public PrivateBrowserBean getPrivateBrowser() {
        return privateBrowser;
    }

    public void setPrivateBrowser(PrivateBrowserBean privateBrowser) {
        this.privateBrowser = privateBrowser;
    }

    @Override
    public String toString() {
        return "PrivateDataBean{" +
                "privateBrowser=" + privateBrowser +
                '}';
    }
}
