/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import okhttp3.FormBody;

/** A form body. */
public class r extends ac {

    r(FormBody body) {
        super(body);
    }

    /** The form builder. */
    public static class a_2 {

        private final FormBody.Builder builder = new FormBody.Builder();

        /** Adds a field. */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public r a() {
            return new r(builder.build());
        }
    }
}
