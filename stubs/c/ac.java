/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import okhttp3.RequestBody;

/** A request body. */
public class ac {

    final RequestBody body;

    ac(RequestBody body) {
        this.body = body;
    }

    /** A body of the text, of the media type. */
    public static ac a(w type, String content) {
        return new ac(RequestBody.create(type.type, content));
    }
}
