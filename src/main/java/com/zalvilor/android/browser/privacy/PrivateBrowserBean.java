/*
 * Sits between PrivateDataBean and CleanerPromotionBean, holding one promotion that stays null
 * until setPromotion is called.
 */
package com.zalvilor.android.browser.privacy;

public class PrivateBrowserBean {

    private CleanerPromotionBean promotion;

    public CleanerPromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(CleanerPromotionBean promotion) {
        this.promotion = promotion;
    }

    @Override
    public String toString() {
        return "PrivateBrowserBean{" +
                "promotion=" + promotion +
                '}';
    }
}
