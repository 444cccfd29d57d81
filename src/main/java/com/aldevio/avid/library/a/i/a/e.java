/*
 * Builds output from its payload and timestamp in the background through helpers in package g.
 * Back on the main thread, it hands the string to each session tracker whose key is in the task's
 * key set, then signals completion.
 */
package com.aldevio.avid.library.a.i.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.aldevio.avid.library.a.i.a.a_2 {

    public e(b_3 holder, com.aldevio.avid.library.a.e.a_2 session, HashSet<String> keys, JSONObject params, double timestamp) {
        super(holder, session, keys, params, timestamp);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return a(objArr);
    }

    protected String a(Object... objArr) {
        return com.aldevio.avid.library.a.g.a_2.a(com.aldevio.avid.library.a.g.b_2.a(this.c, this.d).toString());
    }

    @Override
    protected void onPostExecute(Object obj) {
        a((String) obj);
    }

    @Override
    protected void a(String str) {
        for (com.aldevio.avid.library.a.f.a.a_2 tracker : this.a.c()) {
            // Only trackers whose c() value is in the key set receive the string; unlike f, a null
            // or empty result is still delivered here.
            if (this.b.contains(tracker.c())) {
                tracker.b(str, this.d);
            }
        }
        // Completion is reported after delivery, so the queue starts the next task only once
        // trackers have been called.
        super.a(str);
    }
}
