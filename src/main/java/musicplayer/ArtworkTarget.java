/*
 * Receives a bitmap loaded by Glide and forwards it to the PlayerNotificationManager callback it
 * was built with, so the notification gets the image once loading finishes; clearing the load
 * sends nothing.
 */
package musicplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class ArtworkTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final PlayerNotificationManager.BitmapCallback notificationTarget;

    public ArtworkTarget(PlayerNotificationManager.BitmapCallback notificationTarget) {
        this.notificationTarget = notificationTarget;
    }

    @Override
    public void onResourceReady(Bitmap obj, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap resource = obj;
        // A null resource makes checkNotNullParameter throw before the callback runs.
        Intrinsics.checkNotNullParameter(resource, "resource");
        PlayerNotificationManager.BitmapCallback callback = this.notificationTarget;
        Objects.requireNonNull(callback);
        callback.onBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
    }
}
