package yh

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The native-ad loader in the call form the welcome themes use; ads.NativeAdLoader does the work,
 * with its own ad view for the size given (R.layout.native_7a and native_7b are that view).
 */
class NativeAdLoader(val activity: Activity) {
    /**
     * Each call builds its own ads.NativeAdLoader for this activity. The containers, type, unit id
     * and callback are what it is given.
     */
    fun load(
        placeholder: View?, nativeContainer: ConstraintLayout, adMobNativeContainer: FrameLayout,
        adType: Int, count: Int, adUnitId: String, layout: Int, onLoaded: (NativeAd?, String) -> Any?
    ) = ads.NativeAdLoader(activity).loadNativeAd(nativeContainer, adMobNativeContainer, adType, adUnitId, onLoaded)

    /**
     * Shows an ad that is already loaded in the AdMob frame, through a loader instance separate
     * from the one load used.
     */
    fun populate(
        nativeAd: NativeAd?, adMobNativeContainer: FrameLayout, adType: Int, nativeContainer: ConstraintLayout,
        placeholder: View?, layout: Int, onShown: (NativeAd?, String) -> Any?
    ) = ads.NativeAdLoader(activity).populateAdView(nativeAd, adMobNativeContainer, adType, nativeContainer)
}
