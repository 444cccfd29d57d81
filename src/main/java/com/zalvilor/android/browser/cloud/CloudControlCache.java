/*
 * Reads and writes cloud-control JSON in one private SharedPreferences file and interprets it. The
 * private-browser config under PRIVATE_KEY is parsed either fresh on each call or through a
 * one-entry memo keyed by the raw JSON text. The cleaner config under CLEANER_KEY yields a
 * promotion link and four on/off entry switches. Each reader falls back to a neutral result (null,
 * or true for entry switches) when the stored text or a nested level of the parsed object is
 * missing.
 */
package com.zalvilor.android.browser.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.privacy.CleanerPromotionBean;
import com.zalvilor.android.browser.privacy.PrivateBean;
import com.zalvilor.android.browser.privacy.PrivateBrowserBean;
import com.zalvilor.android.browser.privacy.PrivateDataBean;
import com.zalvilor.android.browser.privacy.PrivatePromotionBean;
import com.zalvilor.android.browser.privacy.PrivateResultBean;
import com.zalvilor.android.browser.util.Debug;
import com.zalvilor.android.browser.util.JsonUtil;

public class CloudControlCache
{
    private static final String TAG = "CloudControlCache";
    
    private static final String PREF_NAME = "cloud_control_name";
    
    public static final String PRIVATE_KEY = "cloud_control_private_key";
    
    public static final String CLEANER_KEY = "cloud_control_cleaner_key";
    
    /**
     * 更多设置页面入口
     */
    public static final String MORE_ENTRY = "more_entry";
    
    /**
     * 卡片页面入口
     */
    public static final String CARD_ENTRY = "card_entry";
    
    /**
     * icon页面入口
     */
    public static final String ICON_ENTRY = "icon_entry";
    
    /**
     * 假push页入口
     */
    public static final String PUSH_ENTRY = "push_entry";

    /**
     * Memo for getCachedPrivateConfig. After every call, either both fields are null or cachedJson
     * holds the exact text that cachedConfig was parsed from.
     */
    private static String cachedJson;
    private static PrivatePromotionBean cachedConfig;

    /**
     * A null context yields defVal without touching storage. Exceptions from getString, such as a
     * ClassCastException when the key holds a non-string value, are also turned into defVal.
     */
    public static String getCloudValue(Context context, String key, String defVal){
        if(context == null) {
            return defVal;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try
        {
            return pref.getString(key, defVal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defVal;
        }
    }
    
    /**
     * Parses on every call, with no memo; a missing or empty value returns null before any
     * parsing.
     */
    public static PrivateBean getPrivateConfig(){
        //获取保存的云控配置
        String privateJson = CloudControlCache.getCloudValue(PrivacyBrowserApplication.getInstance(),
                CloudControlCache.PRIVATE_KEY, null);
        if (!TextUtils.isEmpty(privateJson)) {
            return JsonUtil.fromJson(privateJson, PrivateBean.class);
        }
        
        return null;
    }
    
    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getCloudValue sees the new value. The memo in getCachedPrivateConfig is not
     * cleared here; it detects the change by comparing the stored text.
     */
    public static void putCloudValue(Context context, String key, String value){
        if(context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    /**
     * 获取Cleaner推广链接
     */
    public static String getCleanerPageUrl(Context context) {
        // 获取保存的云控配置
        String cleanerJson = CloudControlCache.getCloudValue(context,
                CloudControlCache.CLEANER_KEY, null);
        // Each nested level is checked for null, so a missing level or a code other than 200 ends
        // in the null at the bottom rather than an exception.
        if (!TextUtils.isEmpty(cleanerJson)) {
            PrivateResultBean bean = JsonUtil.fromJson(cleanerJson, PrivateResultBean.class);
            if (bean != null && bean.getCode() == 200) {
                PrivateDataBean data = bean.getData();
                if (data != null && data.getPrivateBrowser() != null) {
                    PrivateBrowserBean browserBean = data.getPrivateBrowser();
                    if (browserBean != null && browserBean.getPromotion() != null) {
                        CleanerPromotionBean promotion = browserBean.getPromotion();
                        if (promotion != null && promotion.getProGpUrl() != null) {
                            return promotion.getProGpUrl();
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * 判断页面入口是否显示
     */
    public static boolean isEntryEnabled(Context context, String pageInfo) {
        // 获取保存的云控配置
        String cleanerJson = CloudControlCache.getCloudValue(context,
                CloudControlCache.CLEANER_KEY, null);
        // Defaults to true: an entry is hidden only when the stored result has code 200, the
        // switch string is exactly four characters long and the character for this entry is 0.
        // Example: switch 1011 hides CARD_ENTRY (index 1 is 0) but not ICON_ENTRY (index 2 is 1).
        // A three-character switch such as 101 hides nothing.
        if (!TextUtils.isEmpty(cleanerJson)) {
            PrivateResultBean bean = JsonUtil.fromJson(cleanerJson, PrivateResultBean.class);
            if (bean != null && bean.getCode() == 200) {
                PrivateDataBean data = bean.getData();
                if (data != null && data.getPrivateBrowser() != null) {
                    PrivateBrowserBean browserBean = data.getPrivateBrowser();
                    if (browserBean != null && browserBean.getPromotion() != null) {
                        CleanerPromotionBean promotion = browserBean.getPromotion();
                        if (promotion != null && promotion.getProEntrySwitch() != null) {
                            // 四位开关，每一位对应一个入口，"0" 表示关闭
                            String pageConfig = promotion.getProEntrySwitch();
                            // The position order is more, card, icon, push. A pageInfo outside the
                            // four keys takes the default branch and stays enabled; a null
                            // pageInfo reaching this switch throws NullPointerException.
                            if (pageConfig.length() == 4) {
                                switch (pageInfo) {
                                    case MORE_ENTRY:
                                        // Only the exact character 0 disables an entry; any other
                                        // character, such as 1 or x, leaves it shown.
                                        if ("0".equals(pageConfig.substring(0, 1))) {
                                            if (Debug.isEnabled()) {
                                                Log.d(TAG, "更多设置页面入口关闭");
                                            }
                                            return false;
                                        }
                                        
                                        break;
                                    case CARD_ENTRY:
                                        if ("0".equals(pageConfig.substring(1, 2))) {
                                            if (Debug.isEnabled()) {
                                                Log.d(TAG, "卡片页面入口关闭");
                                            }
                                            return false;
                                        }
                                        
                                        break;
                                    case ICON_ENTRY:
                                        if ("0".equals(pageConfig.substring(2, 3))) {
                                            if (Debug.isEnabled()) {
                                                Log.d(TAG, "icon页面入口关闭");
                                            }
                                            return false;
                                        }
                                        
                                        break;
                                    case PUSH_ENTRY:
                                        if ("0".equals(pageConfig.substring(3, 4))) {
                                            if (Debug.isEnabled()) {
                                                Log.d(TAG, "假push页面入口关闭");
                                            }
                                            return false;
                                        }
                                        
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return true;
    }

    // 配置未变化时直接返回上次解析的结果
    public static PrivatePromotionBean getCachedPrivateConfig(){
        // The cache is reused only while the stored JSON is identical.
        String privateJson = CloudControlCache.getCloudValue(PrivacyBrowserApplication.getInstance(),
                CloudControlCache.PRIVATE_KEY, null);
        // Missing config clears the memo too, so if the same text appears again later it is parsed
        // again rather than served from the memo.
        if(privateJson == null || privateJson.isEmpty()){
            cachedJson = null;
            cachedConfig = null;
            return null;
        }
        // A matching JSON counts as a hit only together with a non-null config, so a failed parse
        // is never served from the cache.
        if (privateJson.equals(cachedJson) && cachedConfig != null){
            return cachedConfig;
        }
        try{
            // The cached JSON is set before parsing. Every failure path below clears it again.
            cachedJson = privateJson;
            PrivateBean privateBean = JsonUtil.fromJson(privateJson, PrivateBean.class);
            // If fromJson or any getter in this chain yields null, the resulting
            // NullPointerException lands in the catch, which clears both fields and returns null.
            cachedConfig = privateBean.getData().getPrivateBrowser().getPromotion();
            if(cachedConfig == null){
                cachedJson = null;
            }
        }catch (Exception e){
            cachedJson = null;
            cachedConfig = null;
        }
        // Returns only the promotion part, not the whole PrivateBean that getPrivateConfig
        // returns.
        return cachedConfig;
    }
}
