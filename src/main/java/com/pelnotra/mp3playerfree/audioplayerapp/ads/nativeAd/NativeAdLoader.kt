/*
 * Wraps native ad loading and display. request builds an AdLoader for a unit id and reports one ad
 * or null. The onboarding preload stores successful ads in the shared loadedAds list and passes
 * the result to the current screen, while loadNativeAd reports to the caller and then to the given
 * fragment. populateNativeAd inflates the ad layout, applies the config's colours, registers the
 * asset views, and swaps the ad in for the placeholder. The other public methods only forward to
 * these two.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd

import android.app.Activity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import callbacks.OnboardingAdCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import im.hide
import im.show
import pc.AnalyticsLogger
import yb.NativeAdConfig
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Loads native ads and shows them in a screen's ad container. A load's result goes to the
 * screen's callback and to the screen as OnboardingAdCallback (a null ad when none loaded).
 */
class NativeAdLoader(private val activity: Activity) {

    /**
     * On success the ad goes to onResult. On failure the code is logged, for example
     * native_failed_0, and onResult receives null.
     */
    private fun request(adUnitId: String, onResult: (NativeAd?) -> Unit) {
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd { onResult(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    AnalyticsLogger.logEvent("native_failed_${error.code}")
                    onResult(null)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Preloads the onboarding ad; the screen that is current when it arrives gets it, if it still shows. */
    fun loadNativeOnBoarding(adUnitId: String) {
        // The unit id comes in directly here, not from a NativeAdConfig.
        request(adUnitId) { ad ->
            ad?.let { loadedAds.add(it) }
            // The screen is read when the result arrives, not when the request starts.
            val screen = MyApp.instance?.currentFragment
            // The screen must be a Fragment whose view still exists and must implement
            // OnboardingAdCallback. A null from a failure is forwarded as well.
            if ((screen as? Fragment)?.view != null) (screen as? OnboardingAdCallback)?.onNativeAdLoaded(ad)
        }
    }

    /**
     * The unit id comes from the config.
     */
    fun loadNativeAd(fragment: Fragment, config: NativeAdConfig, onResult: (Boolean, NativeAd?) -> Unit) {
        request(config.nativeAdId) { ad ->
            onResult(ad != null, ad)
            // The fragment's callback runs only while its view exists, and only when it implements
            // OnboardingAdCallback.
            if (fragment.view != null) (fragment as? OnboardingAdCallback)?.onNativeAdLoaded(ad)
        }
    }

    /**
     * Forwards unchanged to loadNativeAd.
     */
    fun load(fragment: Fragment, config: NativeAdConfig, onResult: (Boolean, NativeAd?) -> Unit) =
        loadNativeAd(fragment, config, onResult)

    /** Shows the ad in the config's frame, in place of the placeholder. */
    fun populateNativeAd(ad: NativeAd, config: NativeAdConfig) {
        // Inflated against the frame, so it takes the frame's layout params, but it is not
        // attached until the old content is cleared below.
        val adView = LayoutInflater.from(activity)
            .inflate(R.layout.native_ad_view, config.adFrame, false) as NativeAdView
        val headline = adView.findViewById<TextView>(R.id.adHeadline)
        val body = adView.findViewById<TextView>(R.id.adBody)
        val callToAction = adView.findViewById<Button>(R.id.adCallToAction)
        headline.text = ad.headline
        body.text = ad.body
        callToAction.text = ad.callToAction
        // Each colour is optional; a null keeps the colour set in the layout.
        config.adBgColor?.let { adView.setBackgroundColor(it) }
        config.adTextColor?.let { headline.setTextColor(it) }
        config.secondaryTextColor?.let { body.setTextColor(it) }
        config.ctaBgColor?.let { callToAction.setBackgroundColor(it) }
        config.ctaTextColor?.let { callToAction.setTextColor(it) }
        // The asset views are registered before setNativeAd, so the SDK links the ad's
        // interactions to these views.
        adView.headlineView = headline
        adView.bodyView = body
        adView.callToActionView = callToAction
        adView.setNativeAd(ad)
        // Clearing first means a repeated call replaces the earlier ad rather than stacking on it.
        config.adFrame.removeAllViews()
        config.adFrame.addView(adView)
        // The placeholder is hidden before the frame shows, so both never appear at once.
        config.adPlaceHolder.hide()
        config.adFrame.show()
    }

    /**
     * Every method from here on forwards to populateNativeAd or loadNativeAd; the two load and
     * loadAd overloads differ only by argument types.
     */
    fun show(ad: NativeAd, config: NativeAdConfig) = populateNativeAd(ad, config)
    fun showAd(ad: NativeAd, config: NativeAdConfig) = populateNativeAd(ad, config)
    fun loadAd(fragment: Fragment, config: NativeAdConfig, onResult: (Boolean, NativeAd?) -> Unit) =
        loadNativeAd(fragment, config, onResult)
    fun load(ad: NativeAd, config: NativeAdConfig) = populateNativeAd(ad, config)
    fun loadAd(nativeAd: NativeAd, config: NativeAdConfig) = populateNativeAd(nativeAd, config)
    fun showNativeAd(nativeAd: NativeAd, config: NativeAdConfig) = populateNativeAd(nativeAd, config)
    fun requestAd(fragment: Fragment, config: NativeAdConfig, onResult: (Boolean, NativeAd?) -> Unit) =
        loadNativeAd(fragment, config, onResult)

    companion object {
        // Shared by every instance through the companion; nativeAds returns this same list.
        val loadedAds = ArrayList<NativeAd>()
        val nativeAds get() = loadedAds
        // isHomeNativesLoading is a read-only view of this flag.
        var isNativeAdLoading = false
        val isHomeNativesLoading get() = isNativeAdLoading
        var isAdmobActive = true
    }
}
