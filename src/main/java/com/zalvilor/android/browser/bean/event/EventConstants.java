/*
 * Shared reporting vocabulary: string codes for entry sources, page ids and action values that
 * event reporters send as fields, plus key names and int open-type codes. Values repeat across
 * groups (several are "2"), so a code only has meaning together with the field or page it is sent
 * with. Every member is final except PRIVACY_BROWSER_ENTRY_TYPE, which acts as shared mutable
 * state.
 */
package com.zalvilor.android.browser.bean.event;

public class EventConstants {

    /*-----------------页面入口-----------------------*/
    /**
     * 应用内快捷入口
     */
    public static final String BROWSER_APPSHORT_ENTRY = "1";
    /**
     * These string entry codes and the int EVENT_OPEN_BROWSER_* codes below use separate
     * numberings and are not interchangeable.
     */
    public static final String BROWSER_NOTIFICATION_ENTRY = "2";
    public static final String BROWSER_OTHER_ENTRY = "4"; // 第三方调起



    /*隐私浏览器*/
    public static final String PRIVACY_BROWSER_SOURCE = "browser_open_source";
    public static final String PRIVACY_HAS_CHECKED = "privacy_has_checked";
    /**
     * Not final: any code may overwrite it and every reader sees the last value written, so it
     * behaves as process-wide state rather than a constant.
     */
    public static String PRIVACY_BROWSER_ENTRY_TYPE = "";
    /**
     * Int open-type codes, separate from the string codes above; the values are not contiguous (1,
     * 2, 3, 9, 10, 20), so compare against the named constants rather than ranges.
     */
    public static final int EVENT_OPEN_BROWSER_SUPERCLEAN = 1;//超强清理大师
    public static final int EVENT_OPEN_BROWSER_TYPE_NOTIFYCATION_ = 2;//通知栏开启浏览器
    public static final int EVENT_OPEN_BROWSER_TYPE_APPSHORT = 3;//应用内
    public static final int EVENT_OPEN_BROWSER_APP_TYPE = 20;// 第三方开启

    public static final String EVENT_OPEN_BROWSER_APP = "app"; //隐私浏览器 entry 第三方


    public static final int EVENT_OPEN_BROWSER_TYPE_QUICK_SEARCH = 10;//快捷搜索
    public static final int EVENT_OPEN_BROWSER_TYPE_NOTIFY_SEARCH = 9;//通知栏搜索
    /**
     * A string, unlike the int open-type codes around it.
     */
    public static final String EVENT_OPEN_QUICK_VISIT = "24";// 快速访问


    /*-----------------页面Page和行为值------------------*/
    public static final String BROWSER_WEBVIEW_PV_ACTION = "2";
    /**
     * 常用Page Key
     */
    public static final String PAGE_BROWSER_ENTRY = "entry";
    public static final String PAGE_BROWSER_PARAMS = "browser";

    /*-----------browser-----------*/
    public static final String PAGE_BROWSER_WEB_TAB_CLICK = "27"; //浏览器网页标签点击
    public static final String PAGE_BROWSER_HOME_TAB_CLICK = "22"; //浏览器首页标签点击
    public static final String PAGE_BROWSER_INIT_EVENT = "init_event";//进入浏览器页面行为值
    public static final String PAGE_BROWSER_ENTRY_TYPE_SUPER_CLEAN_FEATURE = "2";// 超强清理大师页面进入
    public static final String PAGE_BROWSER_ENTRY_TYPE_APP_SHORT = "3";// 应用内快捷入口进入
    public static final String PAGE_BROWSER_ENTRY_TYPE_NOTIFICATION = "8";// 通知栏提示进入
    public static final String PAGE_BROWSER_NOTIFICATION_RED_POINT = "23";// 通知栏小红点参数电池或者手机垃圾小红点
    public static final String PAGE_BROWSER_NOTIFICATION_RED_POINT_ACTION = "6";// 通知栏小红点参数电池或者手机垃圾小红点

    /*--------------------公共Page----------------------*/
    /**
     * 页面入口
     */
    public static final String PAGE_MAIN_ACTIVITY = "e001";// 浏览器主页面
    /**
     * Page ids share the e0xx space with PAGE_BOTTOM_AD and the other e-ids lower down; a new page
     * needs an id that is unused in both groups.
     */
    public static final String PAGE_ANONYMOUS_SEARCH = "e040";// 匿名搜索的页面入口统计
    public static final String PAGE_URL_SEARCH = "e002";
    public static final String PAGE_WEB_BROWSER = "e003";// 点击搜索或者网页链接进入的浏览器页面
    public static final String PAGE_ADD_BOOKMARK = "e006";// 添加书签
    public static final String PAGE_BOOKMARK = "e008";// 书签入口统计
    public static final String PAGE_SETTING = "e009";// 设置页面
    public static final String PAGE_SETTING_CLEAN_RECORD = "e010";// 清除历史记录页面
    public static final String PAGE_SETTING_SEARCH_ENGINE = "e011";// 设置搜索引擎页面
    public static final String PAGE_SETTING_FONT_TEXT = "e012";// 设置文字的字号页面
    public static final String PAGE_DOWNLOAD_DIALOG = "e013";// 下载弹窗
    public static final String PAGE_DOWNLOAD = "e015";// 下载页面
    public static final String PAGE_GUIDE_PAGE = "e030";//客户端引导页
    public static final String PAGE_CHANGE_TAB = "e033";// 切换标签页
    public static final String PAGE_PHOTO_PAGE = "e032";// 相册和相机页面

    /*--------------------公共行为事件----------------------*/
    /**
     * 行为事件
     */
    public static final String PAGE_ACTION_PV = "1"; //页面打开进入
    /**
     * PAGE_BROWSER_ADD_BOOKMARK_CLICK and PAGE_ACTION_CLICK share the value 2; only the page sent
     * with them separates the two meanings.
     */
    public static final String PAGE_BROWSER_ADD_BOOKMARK_CLICK = "2";// 添加书签
    public static final String PAGE_BROWSER_DELETE_BOOKMARK_CLICK = "3";// 删除书签
    public static final String PAGE_ACTION_CLICK = "2"; //点击

    /*------------BrowserUtil-------------*/
    public static final String BROWSRE_SHORTICON = "browser_shorticon";       // 浏览器快捷键
    public static final String BROWSRE_HOT_URL_SHORTICON = "hot_url_shorticon";   // 浏览器快捷键
    public static final String BROWSRE_IS_NEW_DOWNLOAD = "is_new_download";       // 浏览器属性
    public static final String BROWSRE_IS_NEW_BOOKMARK = "is_new_bookmark";       // 浏览器属性
    public static final int BROWSER_IS_OLD_USER = 1;
    public static final int BROWSER_IS_NEW_USER = 2;
    public static final String BROWSRE_OPEN_TYPE = "browser_open_type";
    public static final String BROWSRE_OPEN_TYPE_MORE_FEATURE = "more_feature";

    /*---------------公共字段 ---------*/
    public static final String PAGE_BOTTOM_AD = "e026";// 底部广告
    public static final String PAGE_NOTIFYCATION_CLIPBOARD = "e027"; // 通知栏剪切板
    /**
     * Action codes for the bottom ad page e026; 3 and 4 continue after PAGE_ACTION_PV (1) and
     * PAGE_ACTION_CLICK (2).
     */
    public static final String PAGE_BOTTOM_AD_DELETE = "3"; // 关闭广告
    public static final String PAGE_BOTTOM_AD_CLICK = "4"; // 点击广告

    public final static String PRIVACY_BROWSER_NEW_USER_PARAM = "is_frist_use_broser";
    public final static String PAGE_NEW_CLIENT_DIALOG = "e037";//新版客户端下载弹窗
}
