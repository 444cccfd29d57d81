/*
 * Lazily created singleton that hands runnables to a Handler on the main looper, either at once or
 * after a delay in milliseconds; getInstance() is synchronized so only one instance is created.
 */
package ads.loader

import android.os.Handler
import android.os.Looper

class MainThreadPoster {
    var handler: Handler? = Handler(Looper.getMainLooper())

    fun post(run: Runnable) {
        handler!!.post(run)
    }

    fun postDelayed(run: Runnable, millis: Long) {
        handler!!.postDelayed(run, millis)
    }

    companion object {
        private var instance: MainThreadPoster? = null

        @Synchronized
        fun getInstance(): MainThreadPoster {
            return instance ?: MainThreadPoster().also { instance = it }
        }
    }
}
