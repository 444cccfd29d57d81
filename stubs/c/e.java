/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** A call. */
public class e {

    final Call call;

    e(Call call) {
        this.call = call;
    }

    /** Runs the call in the background and tells the callback. */
    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException error) {
                callback.a(e.this, error);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(e.this, new ad(response));
            }
        });
    }

    /** Runs the call now. */
    public ad b() throws IOException {
        return new ad(call.execute());
    }

    /** Cancels the call; its callback is told of the failure. */
    public void cancel() {
        call.cancel();
    }
}
