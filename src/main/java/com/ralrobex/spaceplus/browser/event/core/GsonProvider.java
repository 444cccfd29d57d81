/*
 * Lazily builds one shared Gson instance with HTML escaping turned off, used by BaseEvent.toJson.
 */
package com.ralrobex.spaceplus.browser.event.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    private static final String TAG = "a" ;
    /**
     * volatile lets the double-checked lock in getGson publish the fully built instance to other
     * threads.
     */
    private static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    // Without this, characters such as < and > would be written as unicode escapes
                    // in the event JSON.
                    builder.disableHtmlEscaping();
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

}
