/*
 * Gives the app one place to log Firebase Analytics events. analytics is null while
 * MyApp.appContext is null, and then logEvent and logScreen silently do nothing.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp

/**
 * The analytics part of MainActivity's companion: one FirebaseAnalytics for the whole app.
 */
object AnalyticsHolder {
    val analytics: FirebaseAnalytics?
        get() = MyApp.appContext?.let { FirebaseAnalytics.getInstance(it) }

    val firebaseAnalytics: FirebaseAnalytics
        get() = analytics!!

    fun get() = this

    /**
     * The event's name is also put under the "name" parameter.
     */
    fun analyticsBundle(name: String) = Bundle().apply { putString("name", name) }

    fun logEvent(name: String) {
        analytics?.logEvent(name, analyticsBundle(name))
    }

    fun logScreen(name: String) {
        analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, name) })
    }
}
