/*
 * Drives loading for one ad key: load() checks the key, skips when a fresh ad is already cached,
 * waits for MoPub to initialize, then runs startLoad() on the main thread. A static loadingMap,
 * guarded by lock, marks keys that have a request in flight, so a second start for the same key
 * backs off. Subclasses implement doLoad() to issue the request and call removeFromLoadingMap()
 * when it finishes; until then startLoad() for that key returns early. Expired cache entries are
 * evicted and destroyed by needsLoad() before a new request goes out.
 */
package ads.loader

import android.content.Context
import android.text.TextUtils
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.nativeads.NativeErrorCode
import com.elviro.ElviRoSdk

abstract class BaseLoader(con: Context, id: String) {
    var context: Context = con
    val adManager: AdDataManager = AdDataManager.getIns()
    var adKey: String = id

    abstract fun doLoad()
    fun addToLoadingMap() {
        synchronized(lock) {
            DebugLog.logMessage("BaseLoader", "addToLoaddingMap")
            loadingMap[adKey] = this@BaseLoader
        }
    }

    fun removeFromLoadingMap() {
        synchronized(lock) {
            DebugLog.logMessage("BaseLoader", "removeLoaddingMap")
            loadingMap.remove(adKey)
        }
    }

    fun isLoading(key: String): Boolean {
        // True when any loader, of any subclass, has registered this key.
        synchronized(lock) { return null != loadingMap[key] }
    }

    fun load() {
        // Cloud control is fetched on every call, including each 10 ms retry while MoPub is not
        // yet initialized.
        ElviRoSdk
                .setContext(context)
                .fetchCloudControl()

        if (TextUtils.isEmpty(adKey)) {
            AdEvents.getInstance().reportError(adKey, "key is null!!!")
            return
        }

        if (!needsLoad(adKey)) {
            AdEvents.getInstance().reportSkipped(adKey)
            return
        } else {
            if (MoPub.isSdkInitialized()) {
                MainThreadPoster.getInstance().post(Runnable { startLoad() })
            } else {
                DebugLog.logMessage("BaseLoader", "not inited : " + adKey)
                // Polls every 10 ms by re-running load() until the MoPub SDK reports initialized;
                // the key and cache checks repeat on each pass.
                MainThreadPoster.getInstance().postDelayed(Runnable { load() }, 10)
            }
        }
    }

    @Synchronized
    fun startLoad() {
        if (isLoading(adKey)) {
            DebugLog.logMessage("BaseLoader", "inloading return : " + adKey)
            return
        }

        DebugLog.logMessage("BaseLoader", "startLoad : " + adKey)
        doLoad()
        addToLoadingMap()
    }

    /**
     * Maps a MoPub error to a failure class: 1 for server, fill and lifecycle errors, 2 for
     * network and connection errors, 3 for UNSPECIFIED, and -1 for any code not listed.
     */
    fun classifyMoPubError(errorCode: MoPubErrorCode): Int {
        var failReason = -1
        when (errorCode) {
            MoPubErrorCode.NETWORK_INVALID_STATE, MoPubErrorCode.NETWORK_TIMEOUT, MoPubErrorCode.NETWORK_NO_FILL, MoPubErrorCode.NO_CONNECTION -> failReason = 2
            MoPubErrorCode.UNSPECIFIED -> failReason = 3
            MoPubErrorCode.WARMUP, MoPubErrorCode.EXPIRED, MoPubErrorCode.NO_FILL, MoPubErrorCode.CANCELLED, MoPubErrorCode.SERVER_ERROR, MoPubErrorCode.INTERNAL_ERROR -> failReason = 1
        }
        return failReason
    }

    /**
     * Uses the same classes for native errors; e.g. CONNECTION_ERROR gives 2,
     * IMAGE_DOWNLOAD_FAILURE gives 1, UNSPECIFIED gives 3.
     */
    fun classifyNativeError(nativeErrorCode: NativeErrorCode): Int {
        var failReason = -1
        when (nativeErrorCode) {
            NativeErrorCode.EMPTY_AD_RESPONSE, NativeErrorCode.INVALID_RESPONSE, NativeErrorCode.IMAGE_DOWNLOAD_FAILURE, NativeErrorCode.INVALID_REQUEST_URL, NativeErrorCode.UNEXPECTED_RESPONSE_CODE, NativeErrorCode.SERVER_ERROR_RESPONSE_CODE -> failReason = 1
            NativeErrorCode.CONNECTION_ERROR, NativeErrorCode.NETWORK_NO_FILL, NativeErrorCode.NETWORK_TIMEOUT, NativeErrorCode.NETWORK_INVALID_STATE, NativeErrorCode.NETWORK_INVALID_REQUEST -> failReason = 2
            NativeErrorCode.UNSPECIFIED -> failReason = 3
        }
        return failReason
    }

    /**
     * A fresh cached ad means no load; an expired one is removed, destroyed and forces a reload;
     * no entry at all also loads.
     */
    @Synchronized
    fun needsLoad(id: String): Boolean {
        var cachedAd = adManager.getAdInfo(id)
        if (null != cachedAd && cachedAd.isExpired) {
            cachedAd = adManager.removeAdInfo(id)
            cachedAd!!.destroy()
            return true
        }
        return null == cachedAd
    }

    fun onCached(id: String) {

    }

    companion object {
        /**
         * Shared by all loaders so the in-flight check spans every instance and subclass.
         */
        val lock = Any()
        var loadingMap = HashMap<String, BaseLoader>()
    }
}
