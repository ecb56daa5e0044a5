/*
 * Loads and shows interstitial ads through the Google Mobile Ads SDK, using two separate slots
 * that each hold at most one loaded ad. A slot is emptied before its ad is shown, so each ad is
 * handed out once. The caller starts the splash load, and a show request that arrives during that
 * load waits for it. The other slot loads only after a show request finds it empty. Every
 * impression stamps lastAdShownTime. The many aliases forward to a handful of methods.
 */
package xb

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelnotra.mp3playerfree.audioplayerapp.R
import pc.AnalyticsLogger

/**
 * The interstitial ads: the splash interstitial and the app-open switch. Every show reports its
 * result as a string state ("on_impression", "on_dismissed", "on_failed_to_show", "not_loaded").
 */
object AdHelper {
    var showAppOpen = true
    var lastAdShownTime = 0L
    /**
     * lastAdTime and lastShownTime both read and write lastAdShownTime, so there is one stored
     * time.
     */
    var lastAdTime by ::lastAdShownTime
    var lastShownTime: Long
        get() = lastAdShownTime
        set(value) {
            lastAdShownTime = value
        }
    private var splashAd: InterstitialAd? = null
    private var splashLoading = false
    /**
     * Holds the show request that arrived while the splash ad was loading; either load callback
     * runs it once.
     */
    private var pendingSplash: (() -> Unit)? = null
    private var interstitialAd: InterstitialAd? = null
    private var interstitialLoading = false

    /**
     * Drops a waiting splash show without calling its onResult, and clears the loading flag. A
     * load still under way will still fill splashAd.
     */
    fun reset() {
        splashLoading = false
        pendingSplash = null
    }

    fun clearSplashAd() {
        splashAd = null
    }

    fun release() {
        reset()
        clearSplashAd()
    }

    fun onAppExit() = release()
    fun destroy() = release()
    fun onExit() = release()

    /** On the way out: no exit ad in this build; the ad state goes. */
    fun showAd() = release()
    fun loadExitAd() = release()

    val instance get() = this

    fun loadSplashInterstitial(activity: Activity, adUnitId: String) {
        // Set before the load starts, so a show request made meanwhile is queued rather than
        // answered with not_loaded.
        splashLoading = true
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                splashAd = ad
                splashLoading = false
                pendingSplash?.invoke()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AnalyticsLogger.logEvent("splash_ad_failed_${error.code}")
                splashLoading = false
                // A failed load still runs the waiting request, which then finds no ad and reports
                // not_loaded.
                pendingSplash?.invoke()
            }
        })
    }

    /**
     * Shows the splash interstitial and reports how it went; while it is still loading, waits for
     * the load result first.
     */
    fun showSplashInterstitial(activity: Activity, onResult: (String) -> Unit) {
        if (splashLoading) {
            // The waiting lambda clears itself and then retries. By then splashLoading is false,
            // so the retry reaches the ad check. A later call made during loading replaces an
            // earlier waiting one, whose onResult is then dropped.
            pendingSplash = { pendingSplash = null; showSplashInterstitial(activity, onResult) }
            return
        }
        val ad = splashAd
        if (ad == null) {
            onResult("not_loaded")
            return
        }
        // Cleared first so the same ad object isn't handed out again.
        splashAd = null
        show(ad, activity, onResult)
    }

    /**
     * A screen's interstitial (R.string.splash_interstitial): shows the loaded one and reports how it went,
     * or reports "not_loaded" and loads one for the next time.
     */
    fun showInterstitial(activity: Activity, onResult: (String) -> Unit) {
        val ad = interstitialAd
        if (ad == null) {
            onResult("not_loaded")
            // The caller gets not_loaded at once; the ad loaded now serves a later call.
            if (!interstitialLoading) loadInterstitial(activity)
            return
        }
        interstitialAd = null
        show(ad, activity, onResult)
    }

    fun showAd(activity: Activity, onResult: (String) -> Unit) = showInterstitial(activity, onResult)
    fun showInterstitialAd(activity: Activity, onResult: (String) -> Unit) = showInterstitial(activity, onResult)
    fun showAdThen(activity: Activity, onResult: (String) -> Unit) = showInterstitial(activity, onResult)

    fun showInterstitialSplash(activity: Activity, onResult: (String) -> Unit) = showInterstitial(activity, onResult)

    private fun loadInterstitial(activity: Activity) {
        interstitialLoading = true
        InterstitialAd.load(activity, activity.getString(R.string.splash_interstitial), AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                interstitialLoading = false
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                AnalyticsLogger.logEvent("interstitial_ad_failed_${error.code}")
                interstitialLoading = false
            }
        })
    }

    private fun show(ad: InterstitialAd, activity: Activity, onResult: (String) -> Unit) {
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdImpression() {
                lastAdShownTime = System.currentTimeMillis()
                onResult("on_impression")
            }

            override fun onAdDismissedFullScreenContent() = onResult("on_dismissed")

            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) =
                onResult("on_failed_to_show")
        })
        ad.show(activity)
    }
}
