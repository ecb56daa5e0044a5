package com.pelnotra.mp3playerfree.audioplayerapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.pm.ParceledListSlice;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's start in its host, Robolectric (not part of the test suite): creates the Application from the
 * manifest, launches the launcher activity named by -Dstart.activity (current, older or a class name), lets the
 * first screen settle, taps what -Dstart.taps names (comma-separated texts or view id names, in order), prints the
 * texts the screen shows and writes target/start-NAME.png.
 * -Dstart.media names the folder of audio and video files that stands for the device's media.
 * -Dstart.returning=true starts as a later run: with the settings and databases the last start left (target/start-preferences.ser, target/start-databases), and
 * the current app's language onboarding passed (FIRST_TIME false, as it stores it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String CURRENT = "com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity";
    private static final String OLDER = "com.mp.musicplayer.ui.MainActivity";
    /** The services the host created for the last start, and that start's activity thread: what its process runs. */
    private static final List<ServiceController<? extends android.app.Service>> services = new ArrayList<>();
    private static Object lastProcess;
    /** The app's settings as the last start left them: what a returning start (-Dstart.returning=true) finds. */
    private static final File KEPT_PREFERENCES = new File("target/start-preferences.ser");
    /** The app's databases (history, play counts, playlists) as the last start left them, for a returning start. */
    private static final File KEPT_DATABASES = new File("target/start-databases");

    @Test
    public void start() throws Exception {
        String which = System.getProperty("start.activity", "current");
        // Any other value is taken as a class name, e.g. -Dstart.activity=older starts
        // com.mp.musicplayer.ui.MainActivity.
        String name = "current".equals(which) ? CURRENT : "older".equals(which) ? OLDER : which;
        Class<? extends Activity> type;
        try {
            // A name that is not found ends the run with a message, not a failure.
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
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The app's default preferences file, package name plus "_preferences", opened with mode 0
        // (private).
        android.content.SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        if (Boolean.getBoolean("start.returning")) {
            if (KEPT_PREFERENCES.exists()) restorePreferences(prefs);
            // getDatabasePath("x") is used only for its parent, the databases directory; no file
            // named x is opened.
            copyFiles(KEPT_DATABASES, app.getDatabasePath("x").getParentFile());
            // Written after the restore, so it wins over whatever the saved settings held.
            prefs.edit().putBoolean("FIRST_TIME", false).commit();
        }
        // Bound before the activity is built, so the activity's first bind finds the service. This
        // also ends the previous start's services.
        bindMediaBrowserServices(name);
        // The screen has the screenshot's size from the start, so what is laid out first is what is drawn.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // 30 rounds of 1 s looper time and 100 ms real time, about 30 s of app time for the first
        // screen to settle.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // An empty property splits into one empty entry, which is skipped. Each tap is looked up
        // in whichever window is on top at that moment.
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            View target = find(dialogOr(root), tap.trim());
            System.out.println("START: tap " + tap.trim() + (target == null ? ": not shown" : ""));
            if (target != null) target.performClick();
            // After each tap, 20 rounds of 200 ms looper time (4 s in all) and 100 ms real time.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }
        System.out.println("START: " + activity.getClass().getName() + " shows:");
        printTexts(root);
        if (dialogOr(root) != root) {
            System.out.println("START: and the dialog over it shows:");
            printTexts(dialogOr(root));
        }
        // Laid out again at exactly 1080x1920 px, so the bitmap covers the whole screen.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Characters other than letters and digits become underscores, e.g. com.x.Y writes
        // target/start-com_x_Y.png.
        File png = new File("target/start-" + which.replaceAll("[^A-Za-z0-9]", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot " + png.getAbsolutePath());
        // A HashMap of the values keeps each value's type, which restorePreferences uses to put it
        // back.
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new FileOutputStream(KEPT_PREFERENCES))) {
            out.writeObject(new java.util.HashMap<>(prefs.getAll()));
        }
        // Copied at the end, so a returning start sees the databases as this start left them.
        copyFiles(app.getDatabasePath("x").getParentFile(), KEPT_DATABASES);
    }

    /**
     * Copies only the files directly in from, replacing same-named ones. A missing from makes
     * listFiles null: nothing is copied and to is not created.
     */
    private static void copyFiles(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File file : files) {
            java.nio.file.Files.copy(file.toPath(), new File(to, file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The settings the last start stored, put back through the app's preferences as a returning start finds them. */
    @SuppressWarnings("unchecked")
    private static void restorePreferences(android.content.SharedPreferences prefs) throws Exception {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(KEPT_PREFERENCES))) {
            for (java.util.Map.Entry<String, ?> entry : ((java.util.Map<String, ?>) in.readObject()).entrySet()) {
                Object value = entry.getValue();
                // Any value not of the earlier types is taken as a string set, the only other type
                // SharedPreferences stores.
                if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
                else if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
                else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
                else if (value instanceof Float) editor.putFloat(entry.getKey(), (Float) value);
                else if (value instanceof String) editor.putString(entry.getKey(), (String) value);
                else editor.putStringSet(entry.getKey(), (java.util.Set<String>) value);
            }
        }
        // commit writes synchronously, so the restored values are on disk before the activity
        // starts.
        editor.commit();
    }

    /**
     * The host runs no services on its own: each media browser service of the started half (the services of the
     * activity's package family) is bound for the app and, as the system would on bind, created when the app first
     * uses the binding. Its media sessions are kept by a stand-in for the system's session service.
     */
    public static void bindMediaBrowserServices(String activityName) throws Exception {
        // The previous start is ended first, before this start replaces the session service and
        // the service bindings.
        endPreviousProcess();
        android.app.Application app = RuntimeEnvironment.getApplication();
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        // The session service's own binder is kept. Every call but createSession is passed on to
        // it.
        Object system = ReflectionHelpers.getField(sessions, "mService");
        // createSession's second argument becomes the record's session callback, and the record's
        // session binder is the answer.
        ReflectionHelpers.setField(sessions, "mService", relay("android.media.session.ISessionManager", (method, args) ->
                method.getName().equals("createSession") ? new SessionRecord(args[1]).session : method.invoke(system, args)));
        // The prefix up to and including the second dot: com.mp.musicplayer.ui.MainActivity gives
        // "com.mp.", CURRENT gives "com.pelnotra.". A name with fewer than two dots gives "",
        // which every service matches.
        String family = activityName.substring(0, activityName.indexOf('.', activityName.indexOf('.') + 1) + 1);
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setPackage(app.getPackageName());
        // Only this package's services that answer the MediaBrowserService action.
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            String serviceName = info.serviceInfo.name;
            if (!serviceName.startsWith(family)) continue;
            ComponentName component = new ComponentName(app.getPackageName(), serviceName);
            Intent bind = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
            IBinder[] bound = new IBinder[1];
            // The service is created on the binder's first call, as the system creates a service
            // when it is bound. bound[0] is shared, so there is at most one instance.
            IBinder onDemand = (IBinder) relay(IBinder.class.getName(), (method, args) -> {
                if (bound[0] == null) {
                    bound[0] = createService(serviceName, bind).onBind(bind);
                }
                return method.invoke(bound[0], args);
            });
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, onDemand);
            if (family.equals("com.pelnotra.")) {
                // The current app binds its service with a plain intent and takes the service's own binder, so the
                // service is there before that bind, shared with the browser binding.
                android.app.Service service = createService(serviceName, bind);
                // Set before any bind, so the on-demand binder never creates a second instance.
                bound[0] = service.onBind(bind);
                Intent plain = new Intent().setComponent(component);
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(plain, component, service.onBind(plain));
            }
        }
    }

    private static android.app.Service createService(String serviceName, Intent bind) throws ClassNotFoundException {
        // Recorded so that the next start's endPreviousProcess destroys it.
        ServiceController<? extends android.app.Service> service = Robolectric.buildService(Class.forName(serviceName).asSubclass(android.app.Service.class), bind).create();
        services.add(service);
        return service.get();
    }

    /**
     * Each start is a new process, while the host runs all starts in one: what a process death ends, ends here. As the
     * system does when the task is removed, the last start's services hear it and are destroyed, in their own process
     * (their players are released); no static holds them any more, and the older version's process-wide state, its
     * songs and database, starts empty.
     */
    private static void endPreviousProcess() throws IllegalAccessException {
        Object process = RuntimeEnvironment.getActivityThread();
        // Teardown runs under the previous start's activity thread. The current thread is put back
        // even if a service throws.
        RuntimeEnvironment.setActivityThread(lastProcess);
        try {
            for (ServiceController<? extends android.app.Service> service : services) {
                service.get().onTaskRemoved(null);
                service.destroy();
            }
        } finally {
            RuntimeEnvironment.setActivityThread(process);
        }
        services.clear();
        // The next start tears down under this thread. On the first start lastProcess is null and
        // the service list is empty.
        lastProcess = process;
        pc.PlayerManager.INSTANCE.setMusicService(null);
        ReflectionHelpers.setStaticField(com.mp.musicplayer.mediasession.exoplayer.MusicService.class, "instance", null);
        // Every AppState field holding a Collection is emptied in place, so holders of those
        // collections see them empty too.
        for (Field field : state.AppState.class.getFields()) {
            if (field.get(null) instanceof Collection) ((Collection<?>) field.get(null)).clear();
        }
        com.mp.musicplayer.room.MusicDatabase.instance = null;
    }

    /**
     * What the system's session service keeps of one media session. As the system would, a controller's command is
     * handed to the session's callback (ISessionController.x(package, args) -> ISessionCallback.onX(package, pid, uid,
     * args)), and what the session publishes reaches each controller's registered callback (ISession.setX(value, ...)
     * -> ISessionControllerCallback.onXChanged(value), sendEvent -> onEvent); the queue, the metadata, the playback state
     * and the session's activity are kept for the controllers that ask.
     */
    private static final class SessionRecord {
        /**
         * A callback may register or unregister while publish iterates, which a copy-on-write list
         * allows.
         */
        final List<Object> controllerCallbacks = new CopyOnWriteArrayList<>();
        ParceledListSlice<MediaSession.QueueItem> queue;
        Object sessionActivity, metadata, playbackState;
        final Object controller;
        final Object session;

        SessionRecord(Object sessionCallback) {
            controller = relay("android.media.session.ISessionController", (method, args) -> {
                switch (method.getName()) {
                    // registerCallback's callback is its second argument, unregisterCallback's is
                    // its first.
                    case "registerCallback": controllerCallbacks.add(args[1]); return null;
                    case "unregisterCallback": controllerCallbacks.remove(args[0]); return null;
                    case "getQueue": return queue;
                    case "getLaunchPendingIntent": return sessionActivity;
                    case "getMetadata": return metadata;
                    case "getPlaybackState": return playbackState;
                }
                // The controller's method name is turned into the callback's, e.g. play becomes
                // onPlay.
                String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
                for (Method target : sessionCallback.getClass().getMethods()) {
                    // Only a callback method taking exactly two more parameters than the command
                    // matches. Unmatched commands answer null, or 0 or false for primitives.
                    if (target.getName().equals(name) && args != null && target.getParameterCount() == args.length + 2) {
                        Object[] forwarded = new Object[args.length + 2];
                        forwarded[0] = args[0];
                        forwarded[1] = 0;
                        forwarded[2] = android.os.Process.myUid();
                        // e.g. args [package, a] are forwarded as [package, 0, uid, a]: pid 0 and
                        // this process's uid are inserted after the package.
                        System.arraycopy(args, 1, forwarded, 3, args.length - 1);
                        return target.invoke(sessionCallback, forwarded);
                    }
                }
                return null;
            });
            session = relay("android.media.session.ISession", (method, args) -> {
                switch (method.getName()) {
                    case "getController": return controller;
                    case "setLaunchPendingIntent": sessionActivity = args[0]; return null;
                    // break, not return: setMetadata and setPlaybackState fall through to the
                    // generic set handling, so controllers also hear onMetadataChanged and
                    // onPlaybackStateChanged. setLaunchPendingIntent returns and is only stored.
                    case "setMetadata": metadata = args[0]; break;
                    case "setPlaybackState": playbackState = args[0]; break;
                    case "sendEvent": publish("onEvent", args); return null;
                    case "destroySession": publish("onSessionDestroyed"); return null;
                    case "resetQueue": queue = null; publish("onQueueChanged", (Object) null); return null;
                    // The queue arrives through a list binder. Each delivered list replaces the
                    // kept queue and is published.
                    case "getBinderForSetQueue": return new ParcelableListBinder<>(MediaSession.QueueItem.class, list -> {
                        queue = new ParceledListSlice<>(list);
                        publish("onQueueChanged", queue);
                    });
                }
                // Any other setX is published as onXChanged with the call's arguments.
                if (method.getName().startsWith("set")) publish("on" + method.getName().substring(3) + "Changed", args);
                return null;
            });
        }

        /** Calls each controller callback's method of that name with as many of the values as it takes. */
        void publish(String name, Object... values) {
            for (Object callback : controllerCallbacks) {
                for (Method target : callback.getClass().getMethods()) {
                    // A method with more parameters than values is skipped, and extra values are
                    // dropped. An exception thrown by a callback surfaces as
                    // IllegalStateException.
                    if (target.getName().equals(name) && target.getParameterCount() <= values.length) {
                        try {
                            target.invoke(callback, Arrays.copyOf(values, target.getParameterCount()));
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }

    interface Handler {
        Object handle(Method method, Object[] args) throws Throwable;
    }

    /** A binder interface of the host's, answered by the handler; it is its own binder, and plain values answer 0. */
    private static Object relay(String interfaceName, Handler handler) {
        try {
            Class<?> type = Class.forName(interfaceName);
            // A proxy for IBinder itself lists IBinder once, since a proxy cannot list the same
            // interface twice.
            return Proxy.newProxyInstance(type.getClassLoader(), type == IBinder.class ? new Class<?>[]{type} : new Class<?>[]{type, IBinder.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // equals is identity, hashCode is identity-based, and toString gives the
                    // interface name.
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : interfaceName;
                }
                // The proxy is its own binder, so the interface and its binder are the same
                // object.
                if (method.getName().equals("asBinder")) return proxy;
                Object result = handler.handle(method, args);
                Class<?> r = method.getReturnType();
                // A null answer to a primitive-returning call becomes false, 0L or 0; returning
                // null there would fail on unboxing.
                return result != null || !r.isPrimitive() ? result : r == boolean.class ? false : r == void.class ? null : r == long.class ? 0L : 0;
            });
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window of the dialog shown over the screen (where a finger lands first), else the screen's. */
    private static View dialogOr(View root) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing falls back to the screen.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
    }

    /** The first shown view with that text or id name, or its nearest clickable parent: what a finger on it taps. */
    private static View find(View view, String textOrId) {
        // Views that are not VISIBLE are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) return null;
        String idName = null;
        try {
            // The resource lookup throws for ids made in code.
            if (view.getId() != View.NO_ID) idName = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // no id, or one made in code
        }
        // A TextView matches only on its whole text, with exact case.
        if (textOrId.equals(idName) || view instanceof TextView && textOrId.contentEquals(((TextView) view).getText())) {
            // Walks up to the first clickable ancestor. A match with none goes on to search its
            // children.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v;
            }
        }
        // Depth first in child order, so the first match in that order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
