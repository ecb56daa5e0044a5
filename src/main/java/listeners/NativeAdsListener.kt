package listeners

import com.google.android.gms.ads.nativead.NativeAd

/** The screen that takes the native ads once they are loaded. */
interface NativeAdsListener {
    /**
     * This is required, while checkAdState defaults to doing nothing.
     */
    fun onNativeAdsLoaded(nativeAdList: ArrayList<NativeAd>)

    /** The screen's ad slot, hidden when it stayed empty. */
    fun checkAdState() {}
}
