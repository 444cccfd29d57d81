/* Stand-in for the crash-report SDK's renamed custom event com.crashlytics.android.a.o (not served). */
package com.crashlytics.android.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named event that keeps its attributes; a = put attribute. */
public class o {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public o(String name) {
        this.name = name;
    }

    public o a(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
