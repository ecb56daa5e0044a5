/*
 * Holds a provider of the analytics connector together with a map from string keys to
 * ProviderHolder entries, which starts empty; the Context argument is accepted but not kept.
 */
package app.registry;

import android.content.Context;

import app.holder.ProviderHolder;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Map;

public class SessionRegistry {
   public final Map<String, ProviderHolder> sessions = new HashMap<>();
   public final Provider<AnalyticsConnector> provider;

   public SessionRegistry(Context context, Provider<AnalyticsConnector> provider) {
      this.provider = provider;
   }
}
