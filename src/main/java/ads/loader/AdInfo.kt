/*
 * Base for a loaded ad held in cache: it stamps its creation time when constructed and reports
 * itself expired once 30 minutes (30 × 60000 ms) have passed.
 */
package ads.loader

import android.os.SystemClock

abstract class AdInfo(adKey: String) {
    var adKey: String
    var createTime: Long = 0

    init {
        this.adKey = adKey
        createTime = SystemClock.elapsedRealtime()
    }

    /**
     * Measured with elapsedRealtime, which keeps counting through deep sleep; e.g. created at
     * 1,000 ms, it is expired from 1,801,000 ms on.
     */
    val isExpired: Boolean
        get() = SystemClock.elapsedRealtime() - createTime >= expiryMillis

    abstract fun destroy()

    override fun toString(): String {
        return "AdInfo{" +
                "adKey=" + adKey +
                ", lastCreateTime=" + createTime +
                '}'
    }

    companion object {
        var minInterval = 60000L
            private set
        var expiryMillis = 30L * minInterval  //30m
            private set

        init {
            minInterval = 60000L
            expiryMillis = 30L * minInterval
        }
    }
}
