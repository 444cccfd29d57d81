/*
 * Wraps an Android AsyncTask so that one registered listener is told when the task finishes, once
 * the result reaches the main thread. c_2 registers itself here to start the next queued task. The
 * holder interface lets tasks read and replace a shared last-sent JSON state.
 */
package com.aldevio.avid.library.a.i.a;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.VisibleForTesting;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask {

    private a_2 a;
    protected final b_3 e;

    public interface b_3 {
        void a(JSONObject state);

        JSONObject b();
    }

    public interface a_2 {
        void a(b_2 task);
    }

    @Override
    protected void onPostExecute(Object obj) {
        a((String) obj);
    }

    public b_2(b_3 holder) {
        this.e = holder;
    }

    public void a(a_2 listener) {
        this.a = listener;
    }

    public a_2 e() {
        return this.a;
    }

    public b_3 f() {
        return this.e;
    }

    public void a(ThreadPoolExecutor threadPoolExecutor) {
        // Uses the given executor on API levels above Honeycomb; older levels fall back to
        // execute(), which uses the platform's default executor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(threadPoolExecutor);
        } else {
            execute();
        }
    }

    protected void a(String str) {
        // The listener is optional; without one, completion notifies no one and nothing advances.
        if (this.a != null) {
            this.a.a(this);
        }
    }

    @VisibleForTesting
    String g() {
        // Runs the background body synchronously on the calling thread, with an empty argument
        // array, so tests can check the result.
        return (String) doInBackground();
    }

    @VisibleForTesting
    void b(String str) {
        a(str);
    }
}
