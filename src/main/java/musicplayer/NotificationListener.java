/*
 * Can be handed to PlayerNotificationManager.Builder wherever a notification listener is required;
 * it keeps no state and adds no reaction of its own when a notification is posted or cancelled.
 */
package musicplayer;

import android.app.Notification;

/**
 * Passes both notification callbacks on to PlayerNotificationManager.NotificationListener's default methods.
 */
public final class NotificationListener implements com.google.android.exoplayer2.ui.PlayerNotificationManager.NotificationListener {

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean onGoing) {
        com.google.android.exoplayer2.ui.PlayerNotificationManager.NotificationListener.super.onNotificationPosted(notificationId, notification, onGoing);
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissed) {
        com.google.android.exoplayer2.ui.PlayerNotificationManager.NotificationListener.super.onNotificationCancelled(notificationId, dismissed);
    }
}
