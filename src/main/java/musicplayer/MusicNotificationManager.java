package musicplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.bumptech.glide.h_2;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import l6.a0_2;

import w4.y0_2;

/**
 * Builds the media notification for the session token and keeps a controller for its text and
 * intent.
 */
public final class MusicNotificationManager {
    public final Context context;

    public final j6.c_2 notificationManager;

    public final Function0<Unit> onClose;

    public MediaControllerCompat mediaController;



    public MusicNotificationManager(Context context, MediaSessionCompat.Token token, j6.c_2.f_2 listener, Function0<Unit> onClose) {
        this.context = context;
        this.onClose = onClose;
        MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(context, token);
        this.mediaController = mediaControllerCompat;
        NotificationListener notificationListener = new NotificationListener();
        NotificationDescriptionAdapter notificationDescriptionAdapter = new NotificationDescriptionAdapter(mediaControllerCompat);
        // NotificationChannel exists only from API 26. Recreating the same id leaves an existing
        // channel's importance unchanged.
        if (a0_2.a >= 26) {
            Object systemService = context.getSystemService("notification");
            Objects.requireNonNull(systemService);
            NotificationManager notificationManager2 = (NotificationManager) systemService;
            // The channel id "music" must match the id passed to j6.c_2 below.
            NotificationChannel notificationChannel = new NotificationChannel("music", context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));
            notificationManager2.createNotificationChannel(notificationChannel);
        }


        this.notificationManager = new j6.c_2(context, "music", 1, notificationDescriptionAdapter, notificationListener, null, R.drawable.exo_notification_small_icon, R.drawable.exo_notification_play, R.drawable.exo_notification_pause, R.drawable.exo_notification_stop, R.drawable.exo_notification_rewind, R.drawable.exo_notification_fastforward, R.drawable.exo_notification_previous, R.drawable.exo_notification_next, null);
        j6.c_2 notificationManager2 = this.notificationManager;
        // Each setting is written only when it differs, and b() runs after each change. Up to four
        // calls can happen here.
        if (!notificationManager2.A) {
            notificationManager2.A = true;
            notificationManager2.b();
        }
        int valueOf = R.drawable.ic_music;
        if (notificationManager2.C != valueOf) {
            notificationManager2.C = valueOf;
            notificationManager2.b();
        }
        int color = f0.a_2.d_2.a(context, R.color.colorSecondary);
        if (notificationManager2.B != color) {
            notificationManager2.B = color;
            notificationManager2.b();
        }
        if (notificationManager2.E != 1) {
            notificationManager2.E = 1;
            notificationManager2.b();
        }


    }


    /**
     * Logs, then calls d with null and b in that order.
     */
    public final void hideNotification() {
        Log.i("TAG_SAM", "hideNotification: ");
        this.notificationManager.d((y0_2) null);
        this.notificationManager.b();
    }

    /**
     * Supplies the notification's text, artwork and click intent from the media controller.
     */
    public final class NotificationDescriptionAdapter implements j6.c_2.d_2 {
        public final MediaControllerCompat mediaController;

        public NotificationDescriptionAdapter(MediaControllerCompat mediaController) {
            Intrinsics.checkNotNullParameter(mediaController, "mediaController");
            this.mediaController = mediaController;
        }

        @Override
        public CharSequence a(y0_2 player) {
            return j6.d_2.a(this, player);
        }

        @Override
        public CharSequence d(y0_2 player) {
            return String.valueOf(this.mediaController.a().b().t);
        }

        /**
         * The load is asynchronous; ArtworkTarget passes the bitmap to callback when it arrives.
         */
        @Override
        public Bitmap b(y0_2 player, final j6.c_2.b_2 callback) {

            h_2 with = com.bumptech.glide.b_2.d(MusicNotificationManager.this.context);
            Objects.requireNonNull(with);
            com.bumptech.glide.g_2 resourcetr= new com.bumptech.glide.g_2<>(with.s, with, Bitmap.class, with.t).a(h_2.D).x(R.drawable.service_bg);
            ArtworkTarget artworkTarget=new ArtworkTarget(callback);
            Objects.requireNonNull(resourcetr);
            resourcetr.v(artworkTarget, null, resourcetr, d4.e_2.a);
            // null means no artwork for this first build.
            return null;
        }


        /**
         * The cast holds only when the controller's implementation is MediaControllerImplApi21.
         */
        @Override
        public PendingIntent c(y0_2 player) {
            return ((MediaControllerCompat.MediaControllerImplApi21)this.mediaController.a).a.getSessionActivity();
        }

        /**
         * Each call runs onClose before returning the text, so callers trigger it every time.
         */
        @Override
        public CharSequence e(y0_2 player) {
            MusicNotificationManager.this.onClose.invoke();
            return String.valueOf(this.mediaController.a().b().t);
        }
    }
}
