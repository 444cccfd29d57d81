/*
 * First compares its payload with the last state kept by the holder and produces null when a
 * helper reports them as matching. Otherwise it stores the payload as the new state and builds the
 * output the same way e does. Non-empty output goes to each matching tracker's a(String, double)
 * method rather than b.
 */
package com.aldevio.avid.library.a.i.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.aldevio.avid.library.a.i.a.a_2 {

  public f(b_3 holder, com.aldevio.avid.library.a.e.a_2 session, HashSet<String> keys, JSONObject params, double timestamp) {
    super(holder, session, keys, params, timestamp);
  }

  @Override
  protected Object doInBackground(Object[] objArr) {
    return a(objArr);
  }

  protected String a(Object... objArr) {
    JSONObject lastState = this.e.b();
    // nothing to publish when the state has not changed
    if (com.aldevio.avid.library.a.g.b_2.b(this.c, lastState)) {
      return null;
    }
    // Stores the new state on the background thread before building the output, so the next f task
    // compares against this payload.
    this.e.a(this.c);
    return com.aldevio.avid.library.a.g.a_2.a(com.aldevio.avid.library.a.g.b_2.a(this.c, this.d).toString());
  }

  @Override
  protected void onPostExecute(Object obj) {
    a((String) obj);
  }

  @Override
  protected void a(String str) {
    // A null result from the unchanged-state check skips tracker delivery, but completion is still
    // reported below so the queue keeps moving.
    if (!TextUtils.isEmpty(str)) {
      c(str);
    }
    super.a(str);
  }

  private void c(String str) {
    for (com.aldevio.avid.library.a.f.a.a_2 tracker : this.a.c()) {
      if (this.b.contains(tracker.c())) {
        tracker.a(str, this.d);
      }
    }
  }
}
