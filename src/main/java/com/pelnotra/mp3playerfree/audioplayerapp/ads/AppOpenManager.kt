/*
 * Keeps at most one app-open ad loaded, with one load in flight at a time. Each onStart either
 * loads an ad or, when one is held and AdHelper.showAppOpen is on, arms a dismissal callback and
 * launches the delayed show in the owner's lifecycle scope. Dismissing the ad drops it and starts
 * the next load. The activity callbacks keep currentActivity pointing at the last started
 * activity.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.launch
import pc.AnalyticsLogger
import xb.AdHelper

/**
 * Shows an app-open ad when the app comes back to the foreground, unless AdHelper.showAppOpen is
 * off (the splash turns it off while it shows).
 */
class AppOpenManager(private val application: Application) : DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    /**
     * Set in onActivityStarted and cleared only when that same activity is destroyed.
     */
    var currentActivity: Activity? = null
    var appOpenAd: AppOpenAd? = null
    /**
     * Together with the appOpenAd check, this keeps repeated starts from firing parallel loads.
     */
    private var isLoading = false

    init {
        // Registering in init means this object tracks activities from the moment it is built.
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun loadAd() {
        // Returns early while a load is running or an ad is held, so at most one ad is ever kept.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(application, application.getString(R.string.app_open), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                }

                // Clearing the flag lets the next onStart retry. The error code goes into the
                // event name, for example app_open_failed_3.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    AnalyticsLogger.logEvent("app_open_failed_${error.code}")
                }
            })
    }

    override fun onStart(owner: LifecycleOwner) {
        val ad = appOpenAd
        // When an ad is held but showing is off, loadAd returns at once because an ad is present,
        // so the held ad waits for a later start.
        if (ad == null || !AdHelper.showAppOpen) {
            loadAd()
            return
        }
        // Armed before the show, so a dismissal after it is always handled.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Dropping the used ad lets loadAd pass its guard and fetch a fresh one.
                appOpenAd = null
                loadAd()
            }
        })
        owner.lifecycleScope.launch { showAdIfAvailableAfterDelay() }
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so destroying an older activity after a newer one has started
        // leaves the newer one in place.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
