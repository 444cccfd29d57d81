/*
 * Fetches news lists and article details over HTTP, caches lists as JSON in the default
 * SharedPreferences, and picks cached items to push or show. refreshNews runs loadList on a new
 * thread, stores a non-empty result together with a success timestamp, then runs its callback.
 * refreshIfExpired calls refreshNews only when the cache is empty or ExpiryUtils judges that
 * timestamp stale. getPushNews and getFirstNews read the same cache and wrap a chosen item in a
 * BrowserActivity Intent, and getPushNews records pushed ids so an id is not offered again. Every
 * request sends the device values built by buildCommonParams.
 */
package com.zalvilor.android.browser.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.config.callback.Callback;
import com.zalvilor.android.browser.config.store.PushRecordStore;
import com.zalvilor.android.browser.cloud.CloudHttpClient;
import com.zalvilor.android.browser.bean.ContentBean;
import com.zalvilor.android.browser.bean.NewsBean;
import com.zalvilor.android.browser.bean.NewsDataBean;
import com.zalvilor.android.browser.bean.NewsHeadBean;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.expiry.ExpiryUtils;
import com.zalvilor.android.browser.util.Debug;
import com.zalvilor.android.browser.util.DeviceUtil;
import com.zalvilor.android.browser.util.JsonUtil;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.zalvilor.android.browser.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewsManager {

    private final String TAG = NewsManager.class.getSimpleName();
    private final int defaultType = 1;
    /**
     * Content-type codes that getPushNews matches to split items into two groups.
     */
    private final int typeThree = 3;
    private final int typeEight = 8;
    /**
     * Also used by getPushNews when it has to trigger a refresh because the cache is empty.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * One client per NewsManager, shared by loadList and loadDetail.
     */
    private CloudHttpClient httpClient = null;

    public NewsManager(){
        httpClient = new CloudHttpClient();
    }

    /**
     * Blocks until httpClient.get returns the body, then parses it into a NewsBean, so it must run
     * off the main thread; refreshNews does this. For a pageSize of 10, the request URL is the
     * endpoint followed by "?pageSize=10".
     */
    public NewsBean loadList(Context context, ApiUrls.ApiType apiType, int pageSize) {
        Logger.info(TAG, "调用" + apiType + "接口");
        String json = httpClient.get(appendPageSize(ApiUrls.getUrl(apiType), pageSize), buildCommonParams(context));
        Logger.error(TAG, apiType + "接口 服务器返回来的数据：" + json);
        return JsonUtil.fromJson(json, NewsBean.class);
    }

    private String buildListUrl(String url, String columnId, int pageSize) {
        if (!TextUtils.isEmpty(url)) {
            url = url.concat("?categoryCode=" + columnId + "&pageSize=" + pageSize);
            Logger.info(TAG, "调用接口3 :" + url);
            return url;
        }
        return null;
    }

    private String buildColumnUrl() {
        String url = ApiUrls.getUrl(ApiUrls.ApiType.column);
        if (!TextUtils.isEmpty(url)) {
            url = url.concat("?locCountry=" + DeviceUtil.getCountry());
            Logger.info(TAG, "调用接口2 :" + url);
            return url;
        }
        return null;
    }

    /**
     * Starts the query with '?', so the url must not already carry one; it returns null for a null
     * or empty url.
     */
    private String appendPageSize(String url, int pageSize) {
        if (!TextUtils.isEmpty(url)) {
            url = url.concat("?pageSize=" + pageSize);
            return url;
        }
        return null;
    }

    /**
     * For contentId "42" and isRelated "0", this appends "?contentId=42&related=0". The values are
     * concatenated as given, with no encoding.
     */
    private String buildDetailUrl(String url, String contentId, String isRelated) {
        if (!TextUtils.isEmpty(url)) {
            url = url.concat("?contentId=" + contentId + "&related=" + isRelated);
            return url;
        }
        return null;
    }

    /**
     * Always requests the detail with related set to "0".
     */
    public ContentBean loadDetail(Context context, ApiUrls.ApiType apiType, String contentId) {
        Logger.info(TAG, "调用" + apiType + "接口");
        String json = httpClient.get(buildDetailUrl(ApiUrls.getUrl(apiType), contentId, "0"), buildCommonParams(context));
        Logger.error(TAG, apiType + "接口 服务器返回来的数据：" + json);
        return JsonUtil.fromJson(json, ContentBean.class);
    }

    /**
     * Joins language and country with a dash, for example "en" and "US" give "en-US".
     */
    private String getLocale() {
        return DeviceUtil.getLanguage() + "-" + DeviceUtil.getCountry();
    }

    /**
     * Prefixes the current time in milliseconds, so each call yields a different token.
     */
    private String getToken() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return timestamp + ":" + "YOUR_API_TOKEN";
    }

    /**
     * Collects device and app values into the map that both loaders pass as the second argument to
     * httpClient.get. Each call reads the clock again for "time" and inside getToken, so the two
     * values may differ slightly.
     */
    private Map<String, Object> buildCommonParams(@NonNull Context context) {
        Map<String, Object> headMap = new HashMap<>(16);
        headMap.put("androidId", DeviceUtil.getAndroidId(context));
        headMap.put("Content-Type", "application/json");
        headMap.put("locale", getLocale());
        headMap.put("country", DeviceUtil.getCountry());
        headMap.put("language", DeviceUtil.getLanguage());
        headMap.put("model", DeviceUtil.BuildInfo.model);
        headMap.put("osVersion", DeviceUtil.BuildInfo.osVersion);
        headMap.put("mac", DeviceUtil.getMac(context));
        headMap.put("networkType", NetworkUtils.getNetworkType(context));
        headMap.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));
        headMap.put("time", String.valueOf(System.currentTimeMillis()));
        headMap.put("appName", DeviceUtil.getAppName(context));
        // Passing false gives the standard-time short name even while daylight time is in effect.
        headMap.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        headMap.put("resolution", DeviceUtil.getResolution(context));
        headMap.put("token", getToken());
        return headMap;
    }

    private Map<String, Object> buildParamsWithLoc(@NonNull Context context, boolean locIsCn) {
        Map<String, Object> headMap = buildCommonParams(context);
        headMap.put("loc", locIsCn);
        return headMap;
    }

    /**
     * Starts a fresh thread on every call and does nothing to prevent overlapping refreshes. The
     * callback runs on that worker thread whether or not the fetch succeeded, so UI work inside it
     * must be posted to the main thread.
     */
    public void refreshNews(@NonNull final Context context, final int pageSize, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsBean newsBean = loadList(context, ApiUrls.ApiType.news, pageSize);
                // Only a code of 200 with a non-empty list replaces the cache; any other outcome
                // leaves the previous list and timestamp in place.
                if (newsBean != null && newsBean.getCode() == 200) {
                    NewsDataBean data = newsBean.getData();
                    if (data != null && data.getNewsList() != null) {
                        List<NewsListBean> newsList = data.getNewsList();
                        if (newsList != null && newsList.size() > 0) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                            preferences.edit().putString("Information_flow_cache_news", JsonUtil.toJson(newsList)).apply();
                            // Written as a separate edit after the list, so the timestamp marks
                            // the moment the stored list was replaced.
                            preferences.edit().putLong("Information_request_success_time", System.currentTimeMillis()).apply();
                        }
                    }
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }).start();
    }

    /**
     * Uses its own key, apart from the main cache. A null or empty list is ignored, so the
     * previously stored old list stays.
     */
    public void cacheOldNews(Context context, List<NewsListBean> list) {
        if (list != null && list.size() > 0) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            preferences.edit().putString("Information_flow_old_cache_news", JsonUtil.toJson(list)).apply();
        }
    }

    /**
     * Refreshes when the timestamp is stale or the cache holds nothing; a missing timestamp reads
     * as 0. When it returns early, the runnable is never called, so callers cannot rely on it as a
     * completion signal.
     */
    public void refreshIfExpired(@NonNull Context context, int pageSize, @Nullable Runnable runnable) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastRequestTime = preferences.getLong("Information_request_success_time", 0);
        boolean serverExpires = ExpiryUtils.isOlderThanOneDay(lastRequestTime);
        List<NewsListBean> list = getCachedNews(context);
        if (!serverExpires && list != null && list.size() > 0) {
            return;
        }
        refreshNews(context, pageSize, runnable);
    }

    /**
     * Yields null rather than an empty list when the stored JSON is missing, empty or parses to no
     * items, so callers need only a null check.
     */
    public List<NewsListBean> getCachedNews(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String json = preferences.getString("Information_flow_cache_news", null);
        if (!TextUtils.isEmpty(json)) {
            List<NewsListBean> list = JsonUtil.fromJsonList(json, NewsListBean[].class);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    public List<NewsListBean> getOldCachedNews(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String json = preferences.getString("Information_flow_old_cache_news", null);
        if (!TextUtils.isEmpty(json)) {
            List<NewsListBean> list = JsonUtil.fromJsonList(json, NewsListBean[].class);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Removes only the list and keeps the success timestamp; refreshIfExpired still refreshes
     * afterwards because the cache is now empty.
     */
    public void clearCachedNews(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String json = preferences.getString("Information_flow_cache_news", null);
        if (!TextUtils.isEmpty(json)) {
            preferences.edit().remove("Information_flow_cache_news").apply();
        }
    }

    public void clearOldCachedNews(@NonNull Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String json = preferences.getString("Information_flow_old_cache_news", null);
        if (!TextUtils.isEmpty(json)) {
            preferences.edit().remove("Information_flow_old_cache_news").apply();
        }
    }

    /**
     * Walks the cached list in its stored order and hands at most one Intent to the callback
     * before returning. If nothing qualifies, the callback gets null. If the cache is empty, a
     * refresh is started instead and the callback is not called at all.
     */
    public void getPushNews(@NonNull Context context, boolean isStartVideo, boolean isStartNews, Callback<Object> callback) {
        List<NewsListBean> newsListBeans = getCachedNews(context);
        if (newsListBeans != null && newsListBeans.size() > 0) {
            for (NewsListBean bean : newsListBeans) {
                if (bean == null) continue;
                // 如果已经推送，则不再推送
                if (PushRecordStore.of("from_push_news").contains(String.valueOf(bean.getContentId()))) continue;
                // only items whose title is longer than 30 characters are pushed
                if (bean.getTitle() != null && bean.getTitle().length() > 30) {
                    // The two flags select one rule. With both set, an item needs videoFlag 1 and
                    // type 3 or 8; with video only, type 3 or 8; with news only, columnId 1; with
                    // neither, the item must avoid columnId 1 and types 3 and 8. For example, an
                    // item with columnId 1, type 3 and videoFlag 0 is skipped under both flags,
                    // pushed under either single flag, and skipped with neither.
                    if (isStartVideo && isStartNews) {
                        if (bean.getVideoFlag() == 1 && (bean.getContentType() == typeThree || bean.getContentType() == typeEight)) {
                            callback.onResult(buildPushIntent(context, bean));
                            if (Debug.isEnabled()) {
                                Logger.info(TAG,"getPushNews 返回来的数据1 = "+bean.toString());
                            }
                            // Ids of 0 or below are never recorded, so such an item can be pushed
                            // again on later calls.
                            if (bean.getContentId() > 0) {
                                PushRecordStore.of("from_push_news").add(String.valueOf(bean.getContentId()));
                            }
                            return;
                        }
                        continue;
                    } else if (isStartVideo) {
                        if (bean.getContentType() == typeThree || bean.getContentType() == typeEight) {
                            callback.onResult(buildPushIntent(context, bean));
                            if (Debug.isEnabled()) {
                                Logger.info(TAG,"getPushNews 返回来的数据2 = "+bean.toString());
                            }
                            if (bean.getContentId() > 0) {
                                PushRecordStore.of("from_push_news").add(String.valueOf(bean.getContentId()));
                            }
                            return;
                        }
                        continue;
                    } else if (isStartNews) {
                        if (bean.getColumnId() == 1) {
                            callback.onResult(buildPushIntent(context, bean));
                            if (Debug.isEnabled()) {
                                Logger.info(TAG,"getPushNews 返回来的数据3 = "+bean.toString());
                            }
                            if (bean.getContentId() > 0) {
                                PushRecordStore.of("from_push_news").add(String.valueOf(bean.getContentId()));
                            }
                            return;
                        }
                        continue;
                    } else {
                        if ((bean.getColumnId() == 1) || (bean.getContentType() == typeThree || bean.getContentType() == typeEight)) {
                            continue;
                        }
                        callback.onResult(buildPushIntent(context, bean));
                        if (Debug.isEnabled()) {
                            Logger.info(TAG,"getPushNews 返回来的数据4 = "+bean.toString());
                        }
                        if (bean.getContentId() > 0) {
                            PushRecordStore.of("from_push_news").add(String.valueOf(bean.getContentId()));
                        }
                        return;
                    }
                }
            }
            // Reached only when every cached item was skipped by the checks above.
            callback.onResult(null);
        } else {
            refreshNews(context, DEFAULT_PAGE_SIZE, null);
        }
    }

    /**
     * Adds each extra only when its field is non-empty; the image URL comes from the first head
     * image alone. A null bean gives a null Intent.
     */
    private Intent buildPushIntent(@NonNull Context context, NewsListBean bean) {
        if (bean != null) {
            Intent intent = new Intent(context, BrowserActivity.class);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                intent.putExtra("information_title", bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getDescription())) {
                intent.putExtra("information_desc", bean.getDescription());
            }
            if (!TextUtils.isEmpty(bean.getUrl())) {
                intent.putExtra("information_url", bean.getUrl());
            }
            if (bean.getHeadImages() != null && bean.getHeadImages().size() > 0) {
                NewsHeadBean headBean = bean.getHeadImages().get(0);
                if (!TextUtils.isEmpty(headBean.getUrl())) {
                    intent.putExtra("information_imageUrl", headBean.getUrl());
                }
            }
            intent.putExtra("information_from", "information");
            return intent;
        }
        return null;
    }

    /**
     * Sorts the freshly parsed list in place by NewsListBean's natural order and returns its first
     * item, or, when isStartNews is set, the first item with videoFlag 1. The Intent is attached
     * to the returned bean. Unlike getPushNews, it ignores the title-length check and push
     * records. An empty or missing cache, or no match, yields null.
     */
    public NewsListBean getFirstNews(@NonNull Context context, boolean isStartNews) {
        List<NewsListBean> newsListBeans = getCachedNews(context);
        if (newsListBeans != null) {
            Collections.sort(newsListBeans);
            for (NewsListBean bean : newsListBeans) {
                if (isStartNews) {
                    if (bean.getVideoFlag() == 1) {
                        bean.setIntent(buildPushIntent(context, bean));
                        return bean;
                    }
                } else {
                    bean.setIntent(buildPushIntent(context, bean));
                    return bean;
                }
            }
        }
        return null;
    }
}
