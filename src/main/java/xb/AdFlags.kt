package xb

import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import xc.SharedPrefUtils

/** Whether the ads are off: set once the premium purchase is made (BillingUtils). */
object AdFlags {
    const val ADS_DISABLED = "ads_disabled"

    val adsDisabled: Boolean
        get() = SharedPrefUtils.getInstance(MyApp.appContext!!).sharedPreferences.getBoolean(ADS_DISABLED, false)
    val isAdsDisabled get() = adsDisabled
}
