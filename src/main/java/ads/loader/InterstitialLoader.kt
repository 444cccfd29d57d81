/*
 * Loads a MoPub interstitial for one ad unit and caches it. doLoad() builds a fresh interstitial,
 * logs a request event with install attribution to Answers, attaches a listener and starts the
 * load. On success the ad is wrapped in InterstitialInfo and stored in AdDataManager under the
 * unit id, which makes later needsLoad() checks skip until it expires. Success and failure both
 * clear the key from the loading map so another load can start. Show, click and dismiss callbacks
 * report to AdEvents or Answers.
 */
package ads.loader

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import ads.config.UAdid
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.elviro.storage.ControlPrefs

class InterstitialLoader(act: Activity, var uAdid: UAdid) : BaseLoader(act.applicationContext, uAdid.id) {
    var activity: Activity = act
    /**
     * Copied into each new interstitial at load time, so later changes affect only subsequent
     * loads.
     */
    private val localExtras  = hashMapOf<String, Any>()

    override fun doLoad() {
        val interstitial = MoPubInterstitial(activity, uAdid.id)
        interstitial.setLocalExtras(localExtras.toMap())

        // Uptime at request start, used to log how long the load took.
        val startTime = SystemClock.uptimeMillis()
        val requestEvent = CustomEvent("RequestInterstitialAd")
        val controlPrefs = ControlPrefs.getInstance(activity)
        // Each attribute is read with !!, so a null preference throws here before the request is
        // sent.
        requestEvent.putCustomAttribute("installer", "" + controlPrefs.packageInstaller!!)
        requestEvent.putCustomAttribute("af_status", "" + controlPrefs.organic!!)
        requestEvent.putCustomAttribute("af_agency", "" + controlPrefs.agency!!)
        requestEvent.putCustomAttribute("af_media_source", "" + controlPrefs.mediaSource!!)
        requestEvent.putCustomAttribute("SDK_INT", "v " + Build.VERSION.SDK_INT)
        requestEvent.putCustomAttribute("Adkey", uAdid.id)
        Answers.getInstance().logCustom(requestEvent)

        interstitial.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {

            override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                DebugLog.logMessage(tag, "load success : " + uAdid.id)
                // Cached under the unit id so needsLoad() returns false for this key until the
                // entry is 30 minutes old.
                var info = InterstitialInfo(interstitial, uAdid.id)
                adManager.putAdInfo(uAdid.id, info)
                loadingMap[uAdid.id] = this@InterstitialLoader
                var elapsed = SystemClock.uptimeMillis() - startTime
                var logTime = "$elapsed,"
                DebugLog.logMessage(tag, "----request interstitail time=$logTime")
                onCached(uAdid.id)
                AdEvents.getInstance().reportLoaded(uAdid.id)
                // Clearing the in-flight mark last lets the next startLoad() for this key proceed.
                removeFromLoadingMap()
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                DebugLog.logMessage(tag, "load failed : " + uAdid.id)
                // Nothing is cached on failure, so the next load() call requests again.
                interstitial.destroy()
                removeFromLoadingMap()
            }

            override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                AdEvents.getInstance().reportShown(uAdid.id)
            }

            override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                val interstitialClickedEvent = CustomEvent("InterstitialClicked")
                // Reads prefs through the interstitial's own activity rather than the loader's
                // activity field.
                val controlPrefs = ControlPrefs.getInstance(interstitial.activity.applicationContext)
                interstitialClickedEvent.putCustomAttribute("installer", "" + controlPrefs.packageInstaller!!)
                interstitialClickedEvent.putCustomAttribute("af_status", "" + controlPrefs.organic!!)
                interstitialClickedEvent.putCustomAttribute("af_agency", "" + controlPrefs.agency!!)
                interstitialClickedEvent.putCustomAttribute("af_media_source", "" + controlPrefs.mediaSource!!)
                interstitialClickedEvent.putCustomAttribute("SDK_INT", "v " + Build.VERSION.SDK_INT)
                interstitialClickedEvent.putCustomAttribute("Adkey", uAdid.id)
                Answers.getInstance().logCustom(interstitialClickedEvent)
            }

            override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                AdEvents.getInstance().reportDismissed(uAdid.id)
                // Destroys the interstitial after dismissal, then calls onCached for the key.
                interstitial.destroy()
                onCached(uAdid.id)
            }

        })
        interstitial.load()
    }

    companion object {
        var tag = "InterstitialLoader"
    }
}
