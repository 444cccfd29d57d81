/*
 * Pairs a PrivatePromotionBean with a PrivateConfigBean and is reached from PrivateDataInfoBean.
 * config has a getter but no setter, and toString prints only promotion.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateBrowserInfoBean {

    private PrivatePromotionBean promotion;
    private PrivateConfigBean config;

    public PrivateConfigBean getConfig() {
        return config;
    }

    public PrivatePromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(PrivatePromotionBean promotion) {
        this.promotion = promotion;
    }

    @Override
    public String toString() {
        return "PrivateBrowserInfoBean{" +
                "promotion=" + promotion +
                '}';
    }
}
