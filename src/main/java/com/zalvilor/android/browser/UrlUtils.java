package com.zalvilor.android.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

/** What the address bar and the pages do with URLs. */
public class UrlUtils {

    /** The text last typed in the address bar, before any rewriting. */
    public static String lastInput;

    /** Whether the text is a web address rather than words to search for. */
    public static boolean isUrl(String text) {
        if (text == null || text.trim().isEmpty() || text.trim().contains(" ")) {
            return false;
        }
        String url = text.trim();
        return URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url)
                || Patterns.WEB_URL.matcher(url).matches();
    }

    /** The address to open for the typed text, with a scheme added; null keeps the text. */
    public static String smartUrlFilter(Context context, String text) {
        if (!isUrl(text)) {
            return null;
        }
        String url = text.trim();
        return Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }

    /** A title made from a URL: its host without "www.", or the URL itself. */
    public static String getTitle(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The URL in one form for comparing pages: no scheme, no "www.", no fragment or final slash. */
    public static String normalize(String url) {
        String result = url == null ? "" : url.trim();
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        result = result.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("^www\\.", "");
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
