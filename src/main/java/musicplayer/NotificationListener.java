package musicplayer;

import android.app.Notification;

/**
 * Passes both notification callbacks on to the j6.e_2 helpers.
 */
public final class NotificationListener implements j6.c_2.f_2 {

    @Override
    public void b(int notificationId, Notification notification, boolean onGoing) {
        j6.e_2.b(this, notificationId, notification, onGoing);
    }

    @Override // j6.c_2.f_2
    public void a(int i, boolean dismissed) {
        j6.e_2.a(this, i, dismissed);
    }
}
