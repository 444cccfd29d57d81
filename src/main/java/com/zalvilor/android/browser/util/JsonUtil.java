package com.zalvilor.android.browser.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JSON to and from beans, on Gson. */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /** Null for null or empty text (a raw HTTP result may be either). */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** A mutable list of the array's items, or null as fromJson. */
    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        T[] array = fromJson(json, clazz);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }
}
