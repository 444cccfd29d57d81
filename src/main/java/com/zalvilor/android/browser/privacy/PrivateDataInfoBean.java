/*
 * Middle level of the PrivateBean chain, holding one PrivateBrowserInfoBean that stays null until
 * setPrivateBrowser is called.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateDataInfoBean {

    private PrivateBrowserInfoBean privateBrowser;

    public PrivateBrowserInfoBean getPrivateBrowser() {
        return privateBrowser;
    }

    public void setPrivateBrowser(PrivateBrowserInfoBean privateBrowser) {
        this.privateBrowser = privateBrowser;
    }

    @Override
    public String toString() {
        return "PrivateDataInfoBean{" +
                "privateBrowser=" + privateBrowser +
                '}';
    }
}
