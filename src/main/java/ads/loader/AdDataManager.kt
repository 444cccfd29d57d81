package ads.loader

/**
 * The loaded ads, cached by their key; the next load of a key takes out its expired ad.
 */
class AdDataManager {
    private val adInfos = HashMap<String, AdInfo>()

    @Synchronized
    fun getAdInfo(key: String): AdInfo? {
        return adInfos[key]
    }

    @Synchronized
    fun putAdInfo(key: String, info: AdInfo) {
        adInfos[key] = info
    }

    @Synchronized
    fun removeAdInfo(key: String): AdInfo? {
        return adInfos.remove(key)
    }

    companion object {
        private var instance: AdDataManager? = null

        @Synchronized
        fun getIns(): AdDataManager {
            return instance ?: AdDataManager().also { instance = it }
        }
    }
}
