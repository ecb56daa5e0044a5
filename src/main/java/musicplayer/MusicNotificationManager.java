/*
 * Sets up the media-style player notification for a media session. It builds a controller from the
 * session token, registers a low-importance channel on API 26 and later, and configures a
 * PlayerNotificationManager with notification id 1, drawables and colors.
 * showNotificationForPlayer attaches a player so the notification follows it, and hideNotification
 * detaches it. The inner adapter supplies the title, text, large icon and click intent from the
 * controller's metadata and session activity.
 */
package musicplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import androidx.core.content.ContextCompat;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;



public final class MusicNotificationManager {
    public final Context context;

    public final PlayerNotificationManager notificationManager;

    /**
     * Run by the adapter each time the notification's content text is requested.
     */
    public final Function0<Unit> onClose;

    /**
     * Built from the session token and shared with the adapter, which reads metadata from the same
     * controller.
     */
    public MediaControllerCompat mediaController;



    public MusicNotificationManager(Context context, MediaSessionCompat.Token token, PlayerNotificationManager.NotificationListener listener, Function0<Unit> onClose) {
        this.context = context;
        this.onClose = onClose;
        MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(context, token);
        this.mediaController = mediaControllerCompat;
        PlayerNotificationManager.NotificationListener notificationListener = listener;
        NotificationDescriptionAdapter notificationDescriptionAdapter = new NotificationDescriptionAdapter(mediaControllerCompat);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Object systemService = context.getSystemService("notification");
            // getSystemService returns null when the service is missing, and requireNonNull then
            // throws NullPointerException.
            Objects.requireNonNull(systemService);
            NotificationManager notificationManager2 = (NotificationManager) systemService;
            // The channel id "music" must match the id passed to PlayerNotificationManager.Builder below.
            NotificationChannel notificationChannel = new NotificationChannel("music", context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));
            notificationManager2.createNotificationChannel(notificationChannel);
        }


        // The Builder takes notification id 1 and channel "music"; the listener receives posted
        // and cancelled callbacks for that id.
        this.notificationManager = new PlayerNotificationManager.Builder(context, 1, "music").setMediaDescriptionAdapter(notificationDescriptionAdapter).setNotificationListener(notificationListener).setSmallIconResourceId(R.drawable.exo_notification_small_icon).setPlayActionIconResourceId(R.drawable.exo_notification_play).setPauseActionIconResourceId(R.drawable.exo_notification_pause).setStopActionIconResourceId(R.drawable.exo_notification_stop).setRewindActionIconResourceId(R.drawable.exo_notification_rewind).setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward).setPreviousActionIconResourceId(R.drawable.exo_notification_previous).setNextActionIconResourceId(R.drawable.exo_notification_next).build();
        PlayerNotificationManager notificationManager2 = this.notificationManager;
        // Each setting is written only when it differs, and invalidate() runs after each change. Up to four
        // calls can happen here.
        notificationManager2.setColorized(true);
        int smallIcon = R.drawable.ic_music;
        notificationManager2.setSmallIcon(smallIcon);
        int color = ContextCompat.getColor(context, R.color.colorSecondary);
        notificationManager2.setColor(color);
        notificationManager2.setVisibility(1);


    }


    public final void showNotificationForPlayer(Player player) {
        // Attaching a player makes the manager post and update the notification from that player's
        // state; a new player replaces the previous one.
        this.notificationManager.setPlayer(player);
    }

    /**
     * Logs, then calls setPlayer with null and invalidate in that order.
     */
    public final void hideNotification() {
        Log.i("TAG_SAM", "hideNotification: ");
        this.notificationManager.setPlayer(null);
        this.notificationManager.invalidate();
    }

    /**
     * Reads from the MediaControllerCompat passed in, not from the Player argument, so the
     * notification shows the session's metadata.
     */
    public final class NotificationDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
        public final MediaControllerCompat mediaController;

        public NotificationDescriptionAdapter(MediaControllerCompat mediaController) {
            Intrinsics.checkNotNullParameter(mediaController, "mediaController");
            this.mediaController = mediaController;
        }

        @Override
        public CharSequence getCurrentSubText(Player player) {
            return PlayerNotificationManager.MediaDescriptionAdapter.super.getCurrentSubText(player);
        }

        @Override
        public CharSequence getCurrentContentTitle(Player player) {
            // String.valueOf turns missing metadata or a missing title into the text "null".
            return String.valueOf(this.mediaController.getMetadata() == null ? null : this.mediaController.getMetadata().getDescription().getTitle());
        }

        @Override
        public Bitmap getCurrentLargeIcon(Player player, final PlayerNotificationManager.BitmapCallback callback) {

            // Loads the bundled service_bg drawable whatever is playing.
            com.bumptech.glide.RequestBuilder<Bitmap> resourcetr = Glide.with(MusicNotificationManager.this.context).asBitmap().load(R.drawable.service_bg);
            ArtworkTarget artworkTarget=new ArtworkTarget(callback);
            Objects.requireNonNull(resourcetr);
            resourcetr.into(artworkTarget);
            // Returning null leaves the notification without a large icon until ArtworkTarget
            // hands the loaded bitmap to the callback.
            return null;
        }


        @Override
        public PendingIntent createCurrentContentIntent(Player player) {
            // This is null when the session has no activity set, and the notification then has no
            // click action.
            return this.mediaController.getSessionActivity();
        }

        @Override
        public CharSequence getCurrentContentText(Player player) {
            // onClose runs on every content-text request, before the text is built; the text is
            // the same as the title.
            MusicNotificationManager.this.onClose.invoke();
            return String.valueOf(this.mediaController.getMetadata() == null ? null : this.mediaController.getMetadata().getDescription().getTitle());
        }
    }
}
