/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import java.io.IOException;

import okhttp3.ResponseBody;

/** A response body. */
public class ae {

    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    /** The body as text. */
    public String g() throws IOException {
        return body.string();
    }

    /** The body as bytes. */
    public byte[] e() throws IOException {
        return body.bytes();
    }
}
