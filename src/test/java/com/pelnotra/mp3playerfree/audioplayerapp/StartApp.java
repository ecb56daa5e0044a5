package com.pelnotra.mp3playerfree.audioplayerapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.android.providers.media.MediaProvider;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start in its host, Robolectric (not part of the test suite): creates the Application from the
 * manifest, launches the launcher activity named by -Dstart.activity (current, older or a class name), lets the
 * first screen settle, prints the texts it shows and writes target/start-NAME.png.
 * -Dstart.media names the folder of audio and video files that stands for the device's media; -Dstart.returning=true
 * starts as a later run, the current app's language onboarding passed (FIRST_TIME false, as it stores it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String CURRENT = "com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity";
    private static final String OLDER = "com.mp.musicplayer.ui.MainActivity";

    @Test
    public void start() throws Exception {
        String which = System.getProperty("start.activity", "current");
        String name = "current".equals(which) ? CURRENT : "older".equals(which) ? OLDER : which;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + name + " is not in the build yet");
            return;
        }
        System.out.println("START: media folder " + System.getProperty("start.media", "(none)"));
        // The recognition and lyrics hosts' stand-ins know the media folder's tunes (Artist - Title.wav) and lyrics (Title.txt).
        File media = new File(System.getProperty("start.media", "."));
        hosts.RecognitionHost.start(media);
        hosts.LyricsHost.start(media);
        // The folder stands for the device's media; the user has allowed the app to read it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);
        bindMediaBrowserServices(name);
        if (Boolean.getBoolean("start.returning")) {
            android.app.Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("FIRST_TIME", false).commit();
        }
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("START: " + activity.getClass().getName() + " shows:");
        printTexts(root);
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + which.replaceAll("[^A-Za-z0-9]", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot " + png.getAbsolutePath());
    }

    /**
     * The host runs no services on its own: each media browser service of the started half (the services of the
     * activity's package family) is created here and bound for the app, as the system would on connect.
     */
    public static void bindMediaBrowserServices(String activityName) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String family = activityName.substring(0, activityName.indexOf('.', activityName.indexOf('.') + 1) + 1);
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            String serviceName = info.serviceInfo.name;
            if (!serviceName.startsWith(family)) continue;
            ComponentName component = new ComponentName(app.getPackageName(), serviceName);
            Intent bind = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
            android.app.Service service = Robolectric.buildService(Class.forName(serviceName).asSubclass(android.app.Service.class), bind).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind));
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
