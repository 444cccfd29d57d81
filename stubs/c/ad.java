/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import java.io.Closeable;

import okhttp3.Response;

/** A response. */
public class ad implements Closeable {

    private final Response response;

    ad(Response response) {
        this.response = response;
    }

    /** The status code. */
    public int c() {
        return response.code();
    }

    /** Whether the status is 2xx. */
    public boolean d() {
        return response.isSuccessful();
    }

    /** The body. */
    public ae h() {
        return new ae(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
