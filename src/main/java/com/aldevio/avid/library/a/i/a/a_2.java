/*
 * Base for background publishing tasks. Each task carries a session, a set of keys that picks
 * which trackers get the output, a JSON payload and a timestamp, all fixed at construction and
 * read by subclasses.
 */
package com.aldevio.avid.library.a.i.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {

    protected final com.aldevio.avid.library.a.e.a_2 a;
    protected final HashSet<String> b;
    protected final JSONObject c;
    protected final double d;

    public com.aldevio.avid.library.a.e.a_2 a() {
        return a;
    }

    public HashSet<String> b() {
        return b;
    }

    public JSONObject c() {
        return c;
    }

    public double d() {
        return d;
    }

    public a_2(b_3 holder, com.aldevio.avid.library.a.e.a_2 session, HashSet<String> keys, JSONObject params, double timestamp) {
        super(holder);
        this.a = session;
        // Copies the keys, so later changes to the caller's set do not alter which trackers this
        // task targets.
        this.b = new HashSet<>(keys);
        this.c = params;
        this.d = timestamp;
    }
}
