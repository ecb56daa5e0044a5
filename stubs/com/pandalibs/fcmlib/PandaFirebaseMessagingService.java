// Stand-in for the push library's messaging service (com.pandalibs.fcmlib.PandaFirebaseMessagingService), which the
// app's messaging.NotificationBuilderTask is written for: each message it is handed becomes a promo notification,
// built by that task on the main thread; an app that is not installed is opened at its store page instead.
package com.pandalibs.fcmlib;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import messaging.NotificationBuilderTask;

public class PandaFirebaseMessagingService extends FirebaseMessagingService {
    public static final AtomicInteger notificationIdCounter = new AtomicInteger();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        new Handler(Looper.getMainLooper()).post(new NotificationBuilderTask(this, data.get("iconUrl"), data.get("title"),
                data.get("shortDesc"), data.get("imageUrl"), data.get("detailUrl"), data.get("packageName")));
    }

    public Intent getFallbackIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
