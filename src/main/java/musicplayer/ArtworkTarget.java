package musicplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the loaded artwork and hands it to the notification callback that asked for it.
 */
public final class ArtworkTarget extends a4.c_2 {
    public final j6.c_2.b_2 notificationTarget;

    public ArtworkTarget(j6.c_2.b_2 notificationTarget) {
        this.notificationTarget = notificationTarget;
    }

    @Override
    public void e(Object obj, b4.b_2 transition) {
        Bitmap resource = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(resource, "resource");
        j6.c_2.b_2 callback = this.notificationTarget;
        Objects.requireNonNull(callback);
        j6.c_2 notificationManager = callback.this$0;
        int i = callback.a;
        // The message carries what 1, the callback's a value and the bitmap. sendToTarget queues
        // it instead of handling it here.
        notificationManager.g.obtainMessage(1, i, -1, resource).sendToTarget();
    }

    /**
     * A failed load posts nothing.
     */
    @Override
    public void h(Drawable errorDrawable) {
    }
}
