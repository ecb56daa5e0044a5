/*
 * Prepares Firebase messaging for a topic: it initializes the default Firebase app, creates the
 * default notification channel on API 26 and later, and subscribes to the topic. An initialization
 * failure is only logged, so channel setup and subscription still run.
 */
package messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.pelnotra.mp3playerfree.audioplayerapp.R

object TopicSubscriber {

    fun subscribeToTopic(context: Context, topicName: String) {
        try {
            FirebaseApp.initializeApp(context)
        } catch (e: Exception) {
            Log.i("TAG", "onCreate: ${e.message}")
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            val channelName = context.getString(R.string.default_notification_channel_name)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // The returned task is not observed, so the caller learns nothing about whether the
        // subscription succeeded or failed.
        FirebaseMessaging.getInstance().subscribeToTopic(topicName)
    }
}
