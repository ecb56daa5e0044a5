package app.registry;

import android.content.Context;

import app.holder.ProviderHolder;

import connector.Connector;

import inject.Provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a map of holders keyed by string, plus a connector provider.
 */
public class SessionRegistry {
   public final Map<String, ProviderHolder> sessions = new HashMap<>();
   public final Provider<Connector> provider;

   /**
    * The context argument is accepted but not stored.
    */
   public SessionRegistry(Context context, Provider<Connector> provider) {
      this.provider = provider;
   }
}
