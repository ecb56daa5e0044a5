/*
 * Moves MusicService into and out of the foreground as ExoPlayer's PlayerNotificationManager posts
 * and cancels the playback notification, sharing the service's isForeground flag with other
 * listeners. An ongoing notification starts the service as a foreground service under notification
 * id 1 and sets the flag. Cancellation detaches and removes the notification, clears the flag and
 * stops the service.
 */
package mediasession;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class ForegroundNotificationListener implements PlayerNotificationManager.NotificationListener {

    public final MusicService service;

    public ForegroundNotificationListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        // The isForeground flag makes a reposted ongoing notification skip the start while the
        // service is already in foreground.
        if (ongoing && !service.isForeground) {
            Intent intent = new Intent(service.getApplicationContext(), MusicService.class);
            // The service is started as a foreground service before startForeground attaches the
            // notification.
            ContextCompat.startForegroundService(service, intent);
            service.startForeground(1, notification);
            service.isForeground = true;
        }

    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        service.stopForeground(true);
        service.isForeground = false;
        // The service stops whether or not the user dismissed the notification.
        service.stopSelf();
    }
}
