/*
 * Registers itself for the whole application's activity callbacks at construction; on each
 * activity start it either shows the cached app-open ad or begins loading one. Three fields carry
 * state between calls: the cached ad, a flag that stops a second load, and a flag that stops a
 * second show. Dismissing a shown ad clears the cache and loads the next one, so the first start
 * only loads and a later start shows.
 */
package com.mp.musicplayer.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.mp.musicplayer.ui.MainActivity

/**
 * Shows an app-open ad when an activity of the app comes to the front, and loads the next one.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private var isShowingAd = false

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun loadAd() {
        // No new request starts while one is running or an ad is cached, so at most one load is
        // outstanding.
        if (isLoadingAd || appOpenAd != null) return
        isLoadingAd = true
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isLoadingAd = false
                }
            })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        // While an ad is on screen, or while MainActivity.isActive is false, this start neither
        // shows nor loads an ad.
        if (isShowingAd || !MainActivity.isActive) return
        if (ad == null) {
            loadAd()
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowingAd = false
                loadAd()
            }
        })
        // The flag is set before show, so any activity start during the ad returns early instead
        // of showing it again.
        isShowingAd = true
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        showAdIfAvailable(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
