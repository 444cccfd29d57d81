/*
 * Stand-in for a class of the viewability library that has no file in the tree: builds a view
 * state with its timestamp and compares two states.
 */
package com.aldevio.avid.library.a.g;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class b_2 {

    /** A copy of the state with its timestamp. */
    public static JSONObject a(JSONObject state, double timestamp) {
        JSONObject out = new JSONObject();
        try {
            if (state != null) {
                out = new JSONObject(state.toString());
            }
            out.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }

    /** True when both states hold the same keys with the same values. */
    public static boolean b(JSONObject x, JSONObject y) {
        if (x == null || y == null) {
            return x == y;
        }
        if (x.length() != y.length()) {
            return false;
        }
        Iterator<String> keys = x.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!y.has(key) || !same(x.opt(key), y.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object x, Object y) {
        if (x instanceof JSONObject && y instanceof JSONObject) {
            return b((JSONObject) x, (JSONObject) y);
        }
        if (x instanceof JSONArray && y instanceof JSONArray) {
            JSONArray a = (JSONArray) x, b = (JSONArray) y;
            if (a.length() != b.length()) {
                return false;
            }
            for (int i = 0; i < a.length(); i++) {
                if (!same(a.opt(i), b.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (x instanceof Number && y instanceof Number) {
            return ((Number) x).doubleValue() == ((Number) y).doubleValue();
        }
        return x.equals(y);
    }
}
