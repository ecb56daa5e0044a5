/*
 * Looks up the string resource named com.google.firebase.crashlytics.unity_version once per
 * process and caches it in static fields shared by all instances, under a lock on the class.
 */
package unity;

import android.content.Context;
import android.util.Log;

import na.e_2;

public class UnityVersionProvider implements UnityVersionSource {
    public static String unityVersion;
    public static boolean unityVersionResolved;
    public final Context context;

    public UnityVersionProvider(Context context) {
        this.context = context;
    }

    public String getUnityVersion() {
        Context context = this.context;
        synchronized(UnityVersionProvider.class) {
            if (!unityVersionResolved) {
                int id = e_2.g(context, "com.google.firebase.crashlytics.unity_version", "string");
                // An id of 0 leaves the flag false, so the current unityVersion is returned and
                // the next call tries the lookup again.
                if (id != 0) {
                    unityVersion = context.getResources().getString(id);
                    unityVersionResolved = true;
                    String message = "Unity Editor version is: " + unityVersion;
                    // Level 2 is Log.VERBOSE, which matches the Log.v call.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", message, (Throwable)null);
                    }
                }
            }

            return unityVersion;
        }
    }
}
