/*
 * Cache entry wrapping a loaded MoPub interstitial; showing succeeds only when the ad is ready and
 * show() returns true.
 */
package ads.loader

import com.mopub.mobileads.MoPubInterstitial

class InterstitialInfo(var interstitial: MoPubInterstitial, var key: String) : AdInfo(key) {

    override fun destroy() {
        interstitial.destroy()
    }

    fun showIfReady(): Boolean {
        return interstitial.isReady && interstitial.show()
    }
}
