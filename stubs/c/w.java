/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import okhttp3.MediaType;

/** A media type. */
public class w {

    final MediaType type;

    private w(MediaType type) {
        this.type = type;
    }

    public static w a(String type) {
        return new w(MediaType.parse(type));
    }
}
