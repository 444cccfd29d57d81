/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The client. */
public class y {

    final OkHttpClient client;

    public y() {
        this(new OkHttpClient());
    }

    y(OkHttpClient client) {
        this.client = client;
    }

    /** A new call for the request. */
    public e a(ab request) {
        return new e(client.newCall(request.request));
    }

    /** The client builder: three timeouts, three switches. */
    public static class a_2 {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** Connect timeout. */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** Read timeout. */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** Write timeout. */
        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** Follow redirects. */
        public a_2 a(boolean on) {
            builder.followRedirects(on);
            return this;
        }

        /** Follow redirects between http and https. */
        public a_2 b(boolean on) {
            builder.followSslRedirects(on);
            return this;
        }

        /** Retry on connection failure. */
        public a_2 c(boolean on) {
            builder.retryOnConnectionFailure(on);
            return this;
        }

        public y c() {
            return new y(builder.build());
        }
    }
}
