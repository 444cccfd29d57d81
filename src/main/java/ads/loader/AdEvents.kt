/*
 * Each report method only supplies an event text. report() writes it with the key as one info line
 * under the AdEvents tag, and callers share the single object from getInstance().
 */
package ads.loader

import android.util.Log

/**
 * Reports what happens to each ad key: an error, a load skipped, loaded, shown and dismissed.
 */
class AdEvents {

    /**
     * Example: reportError("k1", "timeout") logs "k1 error: timeout".
     */
    fun reportError(key: String, msg: String) {
        report(key, "error: $msg")
    }

    fun reportSkipped(key: String) {
        report(key, "skipped")
    }

    fun reportLoaded(key: String) {
        report(key, "loaded")
    }

    fun reportShown(key: String) {
        report(key, "shown")
    }

    fun reportDismissed(key: String) {
        report(key, "dismissed")
    }

    private fun report(key: String, event: String) {
        Log.i(TAG, "$key $event")
    }

    companion object {
        const val TAG = "AdEvents"
        private var instance: AdEvents? = null

        @Synchronized
        fun getInstance(): AdEvents {
            // The object is made on the first call; @Synchronized on the companion keeps two
            // threads from each making one.
            return instance ?: AdEvents().also { instance = it }
        }
    }
}
