// Stand-in for Firebase (com.google.firebase.FirebaseApp): the default app, kept in the instance map by name.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Object LOCK = new Object();
    public static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Unlike Firebase, this reads no FirebaseOptions from resources, so it never returns null when
     * they are missing.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                app = new FirebaseApp(context.getApplicationContext());
                INSTANCES.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
