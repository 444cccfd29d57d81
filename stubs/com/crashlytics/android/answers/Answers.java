/* Stand-in for the crash-report SDK's Answers (com.crashlytics.sdk.android:answers is not served). */
package com.crashlytics.android.answers;

import android.util.Log;

/** The analytics entry: a logged custom event is written to the log under the tag "Answers". */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
