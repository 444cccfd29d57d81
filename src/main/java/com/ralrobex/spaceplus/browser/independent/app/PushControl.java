/*
 * Limits how many push messages can be shown per day. The count is kept as a string in
 * TodaySpStore under PUSH_COUNT_KEY, and canShowPush compares it with a cap taken from the cached
 * cloud config. incrementPushCount must be called for each shown push for the cap to take effect.
 */
package com.ralrobex.spaceplus.browser.independent.app;

import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.privacy.PrivatePromotionBean;
import com.zalvilor.android.browser.config.TodaySpStore;

/**
 * 每日push弹出次数控制
 */
public class PushControl {

    private static boolean enabled = true;

    private static final String PUSH_COUNT_KEY = "_daily_push_control_count";

    public static boolean canShowPush(){
        if (enabled){
            String pushCount = TodaySpStore.getValue(PUSH_COUNT_KEY);
            if (pushCount == null){
                pushCount = "0";
            }
            // A stored value that is not a number makes parseInt throw here, since this method has
            // no catch.
            int count = Integer.parseInt(pushCount);
            if (DebugLog.isDebugMode()){
                DebugLog.logMessage("---->>","今天push已经弹出了" + pushCount + "次, 最大次数是" + PushControl.getMaxPushCount());
            }
            // Example: a stored count of "3" with the default cap of 4 allows one more push; after
            // incrementPushCount stores "4", this returns false.
            return count < getMaxPushCount();
        }else {
            return true;
        }
    }

    /**
     * 今日push次数加一
     */
    public static void incrementPushCount(){
        String pushCount = TodaySpStore.getValue(PUSH_COUNT_KEY);
        if (pushCount == null) {
            pushCount = "0";
        }
        int count = Integer.parseInt(pushCount);
        count = count + 1;
        TodaySpStore.putValue(PUSH_COUNT_KEY, count + "");
    }

    private static int getMaxPushCount(){
        try {
            PrivatePromotionBean privateConfig = CloudControlCache.getCachedPrivateConfig();
            if (privateConfig == null){
                return 4;
            }else {
                // The cap is the cloud config's pro title parsed as an integer; a missing config
                // or a non-numeric value falls back to 4.
                return Integer.parseInt(privateConfig.getProTitle());
            }
        } catch (Exception e) {
            return 4;
        }
    }
}
