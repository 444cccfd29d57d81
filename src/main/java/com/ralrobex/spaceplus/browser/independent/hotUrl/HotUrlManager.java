/*
 * Fetches the hot-URL catalogue from a server and flattens its JSON into a list of header and link
 * items. The last good result is kept as a serialized file, and the day it was saved is kept in
 * default shared preferences. fetchHotUrls posts the request; on success cacheResponse parses it,
 * writes the file and stamps the date, and the callback receives the list or null. refresh fetches
 * only when forced or when the cache is missing or not from today, and calls
 * HotUrlEntryManager.showEntry on a non-null result. loadCache reads the file back, and a
 * preference flag records whether the activity was opened.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;
import com.ralrobex.spaceplus.browser.independent.imageload.HttpHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.ValueCallback2;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotUrlManager {

    /**
     * Can be overridden with the system property hoturl.url; otherwise the built-in default
     * applies.
     */
    private static final String SERVER_URL = System.getProperty("hoturl.url", "https://api.example/BrowserServer/UrlServlet");

    private static final HttpHelper client = new HttpHelper();


    /**
     * Each top-level key becomes a type 2 header whose groupTitle is the key, followed by one type
     * 3 item per array element, with index set to its position in that array. For example
     * {"News":[a,b]} gives [header News, a at 0, b at 1]. A missing field or a non-array value
     * throws, and the whole result is null rather than partial.
     */
    private static List<HotUrlItem> parseHotUrls(String responseString) {
        List<HotUrlItem> list = new ArrayList<HotUrlItem>();
        try {
            JSONObject obj = new JSONObject(responseString);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                HotUrlItem keyItem = new HotUrlItem();
                // group header
                keyItem.type = 2;
                keyItem.groupTitle = key;
                list.add(keyItem);
                JSONArray itemsJsonArray = obj.getJSONArray(key);
                for (int i = 0; i < itemsJsonArray.length(); i++) {
                    HotUrlItem item = new HotUrlItem();
                    JSONObject jsonObject = (JSONObject) itemsJsonArray.get(i);
                    // link entry
                    item.type = 3;
                    item.title = jsonObject.getString("urlname");
                    item.url = jsonObject.getString("urladdress");
                    item.icon = jsonObject.getString("icon");
                    item.desc = jsonObject.getString("url_desc");
                    item.praiseNum = jsonObject.getInt("praise_num");
                    item.index = i;
                    list.add(item);
                }
            }
            // An empty object, or a single header with no links, yields fewer than two items; the
            // exception is caught below, so null is returned.
            if (list.size() < 2) {
                throw new IllegalStateException("no usefully info");
            }
            return list;
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        return null;
    }

    /**
     * Responses shorter than two characters are not parsed. The list is returned only if the file
     * write succeeds, and the date is saved only after the flush, so a failed write leaves the
     * previous date in place.
     */
    private static List<HotUrlItem> cacheResponse(String response) {
        if (response == null || response.length() < 2)
            return null;
        List<HotUrlItem> items = parseHotUrls(response);
        if (items == null || items.size() < 2)
            return null;
        ObjectOutputStream oos = null;
        try {
            File file = cacheFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(items);
            oos.flush();
            saveCacheDate();
            return items;
        } catch (Exception e) {
            DebugLog.logError(e);
            return null;
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (Exception e) {
                }
        }
    }

    public static List<HotUrlItem> loadCache() {
        File file = cacheFile();
        if (!file.exists()) return null;

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The stored object is read back as a raw List; as in parsing, fewer than two items
            // count as no cache.
            List items = (List) ois.readObject();
            return items == null || items.size() < 2 ? null : items;
        } catch (Exception e) {
            DebugLog.logError(e);
            return null;
        } finally {
            // Closing the object stream also closes the file stream beneath it, so fis is closed
            // directly only when the object stream was never created.
            if (ois != null)
                try {
                    ois.close();
                } catch (Exception e) {
                }
            else if (fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                }
        }
    }

    private static File cacheFile() {
        return new File(PrivacyBrowserApplication.getInstance().getFilesDir(), "hot_u_Cache_");
    }

    /**
     * With no network the callback gets null at once and no Call is returned. Otherwise the
     * returned Call comes from client.post, and the request asks for every URL type.
     */
    public static Call fetchHotUrls(final ValueCallback2<List<HotUrlItem>> callback) {
        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null)
                callback.accept(null);
            return null;
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("data", "[{\"urltype\":\"all\"}]");

        return client.post(SERVER_URL, params,
                new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.log(response);
                        List<HotUrlItem> list = cacheResponse(response);
                        if (callback != null)
                            callback.accept(list);
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null)
                            callback.accept(null);
                    }
                });

    }

    /**
     * Without forceUpdate this does nothing while today's cache exists; a fetch that fails or
     * parses to nothing leaves the entry hidden.
     */
    public static void refresh(boolean forceUpdate) {
        if (!forceUpdate && !needsRefresh())
            return;

        fetchHotUrls(new ValueCallback2<List<HotUrlItem>>() {
            @Override
            public void accept(List<HotUrlItem> item) {
                if (item != null) {
                    HotUrlEntryManager.showEntry();
                }
            }
        });
    }

    public static boolean hasCache() {
        return cacheFile().exists();
    }

    /**
     * Compares the saved day string with today formatted by the same dayFormat.
     */
    public static boolean isCacheToday() {
        if (!hasCache())
            return false;
        String cacheTime = getCacheDate();
        return DateFormats.dayFormat.format(new Date()).equals(cacheTime);
    }

    private static String getCacheDate() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getString("hot_url_cache_time", null);
    }

    private static void saveCacheDate() {
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .edit()
                .putString("hot_url_cache_time", DateFormats.dayFormat.format(new Date()))
                .apply();
    }

    /**
     * A refresh is needed when the file is missing, no date is stored, or the stored day string
     * differs from today's.
     */
    private static boolean needsRefresh() {

        if (!hasCache())
            return true;

        String cacheDate = getCacheDate();
        if (cacheDate == null)
            return true;

        return !cacheDate.equals(DateFormats.dayFormat.format(new Date()));
    }

    /**
     * Set by markActivityOpened; nothing shown here resets it.
     */
    public static boolean wasActivityOpened() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getBoolean("hot_url_activity_opened", false);
    }

    static void markActivityOpened() {
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .edit()
                .putBoolean("hot_url_activity_opened", true)
                .apply();
    }
}
