/*
 * Holds a Firebase Provider that supplies an AnalyticsConnector; only the provider is stored.
 */
package app.holder;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

public class ProviderHolder {
    public final Provider<AnalyticsConnector> provider;

    public ProviderHolder(Provider provider, String str) {
        this.provider = provider;
    }
}
