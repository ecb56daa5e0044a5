/*
 * Keeps one preloaded interstitial ad and shows it on demand, behind a connectivity check and a
 * minimum time between shows. loadInterstitialAd fills the shared interstitialAd field, and
 * isAdLoading keeps requests to one at a time. showAndLoadInterstitial uses that ad and starts a
 * reload after dismissal or when nothing is cached. Results reach the caller as strings through
 * onResult: "" when nothing is shown, "impression" when the ad records an impression and "dismiss"
 * when it closes. lastAdShownTime is set on impression and drives the time gate.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.adapters.WindowStyler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import config.AppConfig
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialHelper {
    /**
     * Cleared on impression or show failure, so a shown ad is never shown again.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * True only between InterstitialAd.load and one of its callbacks. Both callbacks reset it, so
     * a failed load allows a retry on the next call.
     */
    private var isAdLoading = false

    /**
     * Zero until the first impression, so on the first call the elapsed time spans the whole epoch
     * and always passes the gate.
     */
    private var lastAdShownTime = 0L
    fun loadInterstitialAd(adId: String, activity: Activity) {
        if (AppConfig.adsDisabled) return
        // Returning here keeps at most one cached ad and one request in flight.
        if (interstitialAd != null || isAdLoading) {
            Log.i("CheckLogs", "loadInterstitialAd: Not Null  or is loading")
            return
        } else {
            Log.i("CheckLogs", "loadInterstitialAd:just  load called with id $adId")
            isAdLoading = true
            InterstitialAd.load(
                activity,
                adId,
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.i("CheckLogs", adError.message)
                        // Leaving the field null sends the next show call into the reload branch.
                        interstitialAd = null
                        isAdLoading = false
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        Log.i("CheckLogs", "Ad was loaded.")
                        interstitialAd = ad
                        isAdLoading = false
                    }
                }
            )
        }
    }

    @JvmStatic
    fun showAndLoadInterstitial( force: Boolean, adID: String, activity: Activity,  onResult: (String) -> Any?) {

        if (AppConfig.adsDisabled) {
            onResult("")
            return

        }
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // Only Wi-Fi, cellular and ethernet transports count; a network with none of them is
        // treated as offline.
        val isConnected = activeNetwork != null && capabilities != null && (capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_ETHERNET
        ))
        if (!isConnected){
            onResult("")
            (activity as MainActivity).logFirebaseEvent("interstitial_no_internet")
            return
        }

        // Unless forced, an ad is shown at most once every 25 seconds
        val nowAd = Calendar.getInstance().timeInMillis
        val elapsedMs = nowAd - lastAdShownTime
        // The conversion truncates. For example, last shown at 100000 ms and now 125500 ms gives
        // 25 s, which is blocked; at 126000 ms it gives 26 s, which passes.
        val totalSeconds =  TimeUnit.MILLISECONDS.toSeconds(elapsedMs).toInt()
        // When the gate blocks, onResult receives "".
        if (totalSeconds > 25 || force) {
            Log.i("CheckLogs", "showAndLoadInterstitial: show and load called with id $adID")
            if (interstitialAd != null) {

                // Forced shows skip both the loading dialog and the 700 ms delay below.
                if (!force){
                    // The dialog is only built and shown while the activity is live. Once stored
                    // in LoadingDialogHolder, it is reused on later calls.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                            if (LoadingDialogHolder.dialog == null) {
                                LoadingDialogHolder.dialog = Dialog(activity).apply {
                                    setContentView(R.layout.dialog_loading)
                                    setCancelable(false)
                                    window?.let {
                                        WindowStyler.setWindowColor(
                                            android.graphics.Color.TRANSPARENT,
                                            it
                                        )

                                    }
                                }
                            }
                            try {
                                LoadingDialogHolder.dialog?.show()
                            } catch (e: Exception) {

                            }
                    }
                }
                // The delay runs off the main thread. Showing the ad and setting its callback
                // switch back to Main because they touch the UI.
                CoroutineScope(Dispatchers.IO).launch {

                    if (!force){
                        delay(700)
                    }
                    withContext(Dispatchers.Main) {
                        interstitialAd?.show(activity)
                        MainActivity.isActive = false
                        interstitialAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    Log.i("CheckLogs", "onAdDismissedFullScreenContent")
                                    MainActivity.isActive = true
                                    // Reloading after dismissal means the next call can find an ad
                                    // ready.
                                    loadInterstitialAd(adID, activity)
                                    hideLoadingDialog(
                                        activity,
                                    )
                                    // Impression and dismissal both report through onResult, so
                                    // one successful show can invoke the callback twice, with
                                    // "impression" and then "dismiss".
                                    onResult("dismiss")

                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    MainActivity.isActive = true
                                    // Discarding the ad makes the next call start a fresh load
                                    // instead of retrying this one.
                                    interstitialAd = null
                                    onResult("")
                                }

                                override fun onAdImpression() {
                                    Log.i("CheckLogs", "onAdImpression")
                                    MainActivity.isActive = false
                                    interstitialAd = null
                                    // The timestamp is taken on impression, not when show is
                                    // called, so a failed show does not start the waiting window.
                                    lastAdShownTime = Calendar.getInstance().timeInMillis
                                    hideLoadingDialog(activity)
                                    onResult("impression")
                                }
                            }
                        // This runs as soon as show returns, without waiting for any callback.
                        hideLoadingDialog(activity)
                    }
                }
            } else {
                // With no cached ad, a load is started unless one is already running, and the
                // caller gets "" so it can continue without an ad.
                if (!isAdLoading) {
                    loadInterstitialAd(adID, activity)
                }
                hideLoadingDialog(activity)
                MainActivity.isActive = true
                onResult("")
            }
        } else {
            onResult("")
        }

    }


}
