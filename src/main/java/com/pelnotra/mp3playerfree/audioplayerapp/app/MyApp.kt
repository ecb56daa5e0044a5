package com.pelnotra.mp3playerfree.audioplayerapp.app

import com.mp.musicplayer.MusicPlayerApplication
import android.content.Context
import com.pelnotra.mp3playerfree.audioplayerapp.ads.AppOpenManager
import com.pelnotra.mp3playerfree.audioplayerapp.ads.AppOpenManagerObserver
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The current app's Application, on the older version's (so both start-ups run; the base starts the ad SDK):
 * the statics its screens read and the app-open ad.
 */
class MyApp : MusicPlayerApplication() {
    /**
     * The screen that receives the next native-ad result (NativeAdLoader hands it the loaded ad).
     */
    var currentFragment: Any? = null
    /**
     * nativeAdListener, adListener, activeFragment, currentListener and listener all read and
     * write currentFragment, so setting any one of them sets them all.
     */
    var nativeAdListener: Any?
        get() = currentFragment
        set(value) {
            currentFragment = value
        }
    var adListener by ::currentFragment
    var activeFragment by ::currentFragment
    var currentListener by ::currentFragment
    var listener: Any?
        get() = currentFragment
        set(value) {
            currentFragment = value
        }

    override fun onCreate() {
        super.onCreate()
        // The statics stay null until this runs, after the base start-up.
        instance = this
        appInstance = this
        appContext = applicationContext
        // The manager registers for activity callbacks in its constructor, so it starts tracking
        // the current activity from here.
        val appOpenManager = AppOpenManager(this)
        MainScope().launch { AppOpenManagerObserver(appOpenManager) }
    }

    companion object {
        var instance: MyApp? = null
        var appInstance: MyApp? = null
        var appContext: Context? = null
    }
}
