/* Stand-in for the renamed HTTP client c.*: the members the app calls, handing the work to OkHttp. */
package c;

import java.io.IOException;

/** A call's callback. */
public interface f {

    void a(e call, IOException error);

    void a(e call, ad response) throws IOException;
}
