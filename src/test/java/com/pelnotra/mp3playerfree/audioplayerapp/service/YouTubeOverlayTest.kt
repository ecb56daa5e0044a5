package com.pelnotra.mp3playerfree.audioplayerapp.service

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.receiver.VideoIdReceiver
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import pc.PlayerManager
import xc.SharedPrefUtils
import java.util.concurrent.TimeUnit

/** The music service's floating YouTube player, for a video id that reaches the service (or its receiver) while MainActivity runs. */
@RunWith(RobolectricTestRunner::class)
class YouTubeOverlayTest {
    /**
     * Depth-first search; the first WebView found wins.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    /** MainActivity launched past its onboarding, with its music service bound. */
    private fun startHome(): MusicService {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        MainActivity.instance.findViewById<TextView>(R.id.btnContinue).performClick()
        // Drops the services started during launch, so nextStartedService later returns the intent
        // the test caused.
        shadowOf(app).clearStartedServices()
        return PlayerManager.musicService!!
    }

    /** The service's start (the host hands it to the running service) shows the overlay, whose player loads the video. */
    private fun assertOverlayLoads(service: MusicService, videoId: String) {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric only records startService, so the recorded intent is passed to the running
        // service by hand, with start id 1.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        ShadowLooper.idleMainLooper()
        // The overlay counts as shown once its floatingView is attached to the service's window
        // manager.
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(service.windowManager).views.contains(service.floatingView))
        assertEquals("youtube_player", service.currentPlayerType)
        // The player page loads once the device is online, as the system tells the network callbacks.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()
        val webView = webViewIn(service.youTubePlayerView!!)!!

        // The IFrame page's script reports the API and the player ready, as it would in a browser.
        val bridge = shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // Lets the load posted after ready run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The video id is the first argument of loadVideo.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:loadVideo('$videoId'"))
    }

    @Test
    fun aVideoIdStartsTheServicesOverlayAndItsPlayerLoadsTheVideo() {
        val service = startHome()
        // As another app would start the service with a video id.
        val app = RuntimeEnvironment.getApplication()
        app.startService(Intent(app, MusicService::class.java).putExtra("videoId", "M7lc1UVf-VE"))
        assertOverlayLoads(service, "M7lc1UVf-VE")
    }

    @Test
    fun aVideoIdBroadcastToTheDeclaredReceiverShowsTheOverlayWithThatVideo() {
        val service = startHome()
        // As another app would send it, naming the manifest's receiver.
        val app = RuntimeEnvironment.getApplication()
        // An explicit broadcast to the receiver by class name. The receiver starts the service
        // with the id, and that start is what assertOverlayLoads picks up.
        app.sendBroadcast(Intent().setClassName(app, VideoIdReceiver::class.java.name).putExtra("videoId", "dQw4w9WgXcQ"))
        ShadowLooper.idleMainLooper()
        assertOverlayLoads(service, "dQw4w9WgXcQ")
    }
}
