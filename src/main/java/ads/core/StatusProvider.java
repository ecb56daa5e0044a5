/*
 * Declares a readiness flag, a count and a StatusInfo snapshot.
 */
package ads.core;

public interface StatusProvider {
    boolean isReady();

    int getCount();

    StatusInfo getStatus();
}
