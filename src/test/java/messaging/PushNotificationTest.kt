/*
 * Checks push handling under Robolectric. Subscribing to a topic through TopicSubscriber must
 * create the promotions channel and add the topic to FirebaseMessaging's list. Each data push
 * handed to PandaFirebaseMessagingService must post one notification. The push helper builds a
 * RemoteMessage from a Bundle of four string fields and then runs the main looper, so the
 * notification is posted before the checks read NotificationManager's shadow. The second test
 * checks the notification's layout texts and where its tap leads, by whether the named package is
 * installed.
 */
package messaging

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.pandalibs.fcmlib.PandaFirebaseMessagingService
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Pushes: the topic subscription with its channel, and each push shown as a notification by NotificationBuilderTask. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    @Test
    fun subscribingToATopicCreatesTheNotificationChannel() {
        TopicSubscriber.subscribeToTopic(app, "news")
        assertEquals("Promotions", notificationManager.getNotificationChannel("promotions").name)
        assertTrue("news" in FirebaseMessaging.getInstance().topics)
    }

    /**
     * The icon URL names no existing file, and the test later expects the iv_feature image to be
     * GONE.
     */
    private fun push(service: PandaFirebaseMessagingService, title: String, packageName: String) {
        val data = Bundle().apply {
            putString("iconUrl", "file:///no/such/icon.png")
            putString("title", title)
            putString("shortDesc", "Tap to open")
            putString("packageName", packageName)
        }
        service.onMessageReceived(RemoteMessage(data))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun eachPushIsANotificationThatOpensItsAppOrElseItsStorePage() {
        // A device creates the manifest's providers as the app starts; Robolectric creates them on first use only.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        val service = Robolectric.setupService(PandaFirebaseMessagingService::class.java)
        push(service, "Not installed", "com.example.absent")
        push(service, "This app", app.packageName)

        val notifications = shadowOf(notificationManager).allNotifications
        // One notification per push, in push order, which the destructuring below relies on.
        assertEquals(2, notifications.size)
        val (absent, installed) = notifications
        assertEquals("promotions", absent.channelId)
        // Inflates the notification's RemoteViews into a throwaway FrameLayout to read its texts.
        val view = absent.contentView.apply(app, FrameLayout(app))
        assertEquals("Not installed", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Tap to open", view.findViewById<TextView>(R.id.tv_short_desc).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_feature).visibility)

        val storePage = shadowOf(absent.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, storePage.action)
        // An uninstalled package gets a market link built from its name; an installed one, here
        // the app itself, gets its launch intent.
        assertEquals("market://details?id=com.example.absent", storePage.dataString)
        val launch = shadowOf(installed.contentIntent).savedIntent
        assertEquals(Intent.ACTION_MAIN, launch.action)
        assertEquals(app.packageName, launch.component?.packageName)
    }
}
