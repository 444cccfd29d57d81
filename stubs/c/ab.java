/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import okhttp3.Request;

/** A request. */
public class ab {

    final Request request;

    ab(Request request) {
        this.request = request;
    }

    /** The request builder. */
    public static class a_2 {

        private final Request.Builder builder = new Request.Builder();

        /** The URL. */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** GET. */
        public a_2 a() {
            builder.get();
            return this;
        }

        /** POST with the body. */
        public a_2 a(ac body) {
            builder.post(body.body);
            return this;
        }

        /** Adds a header. */
        public a_2 b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public ab d() {
            return new ab(builder.build());
        }
    }
}
