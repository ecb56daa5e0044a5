package callbacks

import com.google.android.gms.ads.nativead.NativeAd

/**
 * A screen that shows the onboarding native ad. Screens override one name of each pair; each name
 * falls back to the other.
 */
interface OnboardingAdCallback {
    /**
     * The four show methods forward in a loop, and the three hide methods too, so each screen must
     * override one of each.
     */
    fun onNativeAdLoaded(nativeAd: NativeAd?): Unit = onAdLoaded(nativeAd)

    fun onAdLoaded(ad: NativeAd?): Unit = showNativeAd(ad)

    fun showNativeAd(ad: NativeAd?): Unit = populateNativeAd(ad)

    fun populateNativeAd(nativeAd: NativeAd?): Unit = onNativeAdLoaded(nativeAd)

    fun hideNativeAd(): Unit = hideEmptyAd()

    fun hideEmptyAd(): Unit = onAdHidden()

    fun onAdHidden(): Unit = hideNativeAd()
}
