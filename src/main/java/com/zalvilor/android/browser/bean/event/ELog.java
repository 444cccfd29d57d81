/*
 * Debug-only event logger: each non-private overload returns at once unless Debug.isEnabled().
 * Otherwise it builds an ordered list of key/value pairs from its arguments and hands it to the
 * private log, which joins them into one line and writes it to Logcat at error level. The code
 * here only writes to the device log; it sends nothing over the network.
 */
package com.zalvilor.android.browser.bean.event;

import android.util.Log;
import android.util.Pair;

import com.zalvilor.android.browser.util.Debug;

import java.util.ArrayList;
import java.util.List;

class ELog {

    /**
     * Keys are emitted in argument order. Each value goes through "" + x, so a null argument
     * prints as the text null rather than being dropped.
     */
    static void log(String entry, String action, String pwdType){
        if (Debug.isEnabled() == false){
            return;
        }
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("entry", "" + entry));
        params.add(new Pair("action", "" + action));
        params.add(new Pair("pwdType", "" + pwdType));
        log(params);
    }

    static void log(String entry, String page, String content, String content1, String action){
        if (Debug.isEnabled() == false){
            return;
        }
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("entry", "" + entry));
        params.add(new Pair("page", "" + page));
        params.add(new Pair("content", "" + content));
        params.add(new Pair("content1", "" + content1));
        params.add(new Pair("action", "" + action));
        log(params);
    }

    /**
     * Differs from the five-argument form only in taking a time instead of content fields; the
     * first argument is still logged under the key entry.
     */
    static void log(String ent, String page, String time, String action){
        if (Debug.isEnabled() == false){
            return;
        }
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("entry", "" + ent));
        params.add(new Pair("page", "" + page));
        params.add(new Pair("time", "" + time));
        params.add(new Pair("action", "" + action));
        log(params);
    }

    /**
     * Does not check Debug itself, so every caller gates first. Traced example: entry=1 and
     * action=2 give the header line, a newline, then entry=1______action=2______, with a separator
     * after the last pair too.
     */
    private static void log(List<Pair<String, String>> params){
        StringBuilder sb = new StringBuilder();
        sb.append("上报埋点啦---------------------↓ ↓ :  \n");
        for (Pair<String, String> p : params){
            sb.append(p.first);
            sb.append("=");
            sb.append(p.second);
            sb.append("______");
        }
        android.util.Log.e("---->>", sb.toString());
    }
    static void log(String entry, String action, String useType, String valuesize,
                           String keywords, String url, String name,String entry1){
        if (Debug.isEnabled() == false){
            return;
        }
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("entry", "" + entry));
        params.add(new Pair("action", "" + action));
        params.add(new Pair("useType", "" + useType));
        params.add(new Pair("valuesize", "" + valuesize));
        params.add(new Pair("keywords", "" + keywords));
        params.add(new Pair("url", "" + url));
        params.add(new Pair("name", "" + name));
        params.add(new Pair("entry1",""+entry1));
        log(params);
    }
}
