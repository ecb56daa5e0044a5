// Stand-in for the crash and ANR reporter that the app starts with li.Reporter.init: there is no report server
// here, so it only records which app it was started for.
package li;

import android.app.Application;

public final class Reporter {
    private static String appPackage;

    private Reporter() {
    }

    public static void init(Application application, String packageName) {
        appPackage = packageName;
    }
}
