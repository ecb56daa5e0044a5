/*
 * Forwards analytics calls to AnalyticsHolder and hands out the running MainActivity under many
 * names. Event names reach AnalyticsHolder.logEvent, screen names reach AnalyticsHolder.logScreen,
 * and the accessors that return the activity go through getMainActivity.
 */
package pc

import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsFragment

/**
 * MainActivity's companion accessor under the name the screens use: analytics events and the
 * running MainActivity.
 */
object AnalyticsLogger {
    fun logEvent(name: String) = AnalyticsHolder.logEvent(name)

    fun log(name: String) = AnalyticsHolder.logEvent(name)

    fun logScreen(analyticsMessage: String) = AnalyticsHolder.logScreen(analyticsMessage)

    fun logScreenView(name: String) = AnalyticsHolder.logScreen(name)

    fun crashlytics(screen: String) = AnalyticsHolder.logScreen(screen)

    fun setScreenName(name: String) = AnalyticsHolder.logScreen(name)

    /**
     * Throws NullPointerException when MainActivity.instance is null, so this accessor and every
     * one built on it may only run while a MainActivity is set.
     */
    fun getMainActivity(): MainActivity = MainActivity.instance!!
    fun requireMainActivity() = getMainActivity()
    fun logPageLoad(name: String) = AnalyticsHolder.logScreen(name)
    fun logPageView(name: String) = AnalyticsHolder.logScreen(name)

    fun mainActivity() = getMainActivity()

    fun getInstance() = getMainActivity()

    fun current() = getMainActivity()
    fun instance() = getMainActivity()

    /** The playlist screen that shows now. */
    fun playlistDetails() = PlaylistDetailsFragment.instance

    /**
     * eventBus, getInterstitialManager and listenerRegistry return the activity itself, which
     * fills each of those roles.
     */
    fun eventBus() = getMainActivity()

    fun getInterstitialManager() = getMainActivity()

    /** Where screens register for the music service's events. */
    fun listenerRegistry() = getMainActivity()

    fun navOptions() = MainActivity.navOptions
}
