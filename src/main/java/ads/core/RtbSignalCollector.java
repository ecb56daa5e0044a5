/*
 * Gathers real-time-bidding signals from adapters created by name. collectSignals hands a
 * CollectSignalsTask and the listening executor to c1_2.r. fetchSignals creates or looks up one
 * adapter and returns a settable result that the adapter's SignalCallback completes.
 */
package ads.core;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import support.AdLogger;
import wrapper.Wrapped;

public final class RtbSignalCollector implements SignalSource<SignalPayload> {
    public final Context context;
    public final RequestConfig requestConfig;
    public final TaskExecutor listeningExecutor;
    public final AdapterRegistry adapterRegistry;
    public final SignalConfig signalConfig;
    public final AdapterCreator adapterCreator;
    public final String adUnitId;
    public final ScheduledExecutorService scheduler;

    public RtbSignalCollector(TaskExecutor listeningExecutor, ScheduledExecutorService scheduler, String adUnitId, SignalConfig signalConfig, Context context, RequestConfig requestConfig, AdapterRegistry adapterRegistry, AdapterCreator adapterCreator) {
        this.listeningExecutor = listeningExecutor;
        this.scheduler = scheduler;
        this.adUnitId = adUnitId;
        this.signalConfig = signalConfig;
        this.context = context;
        this.requestConfig = requestConfig;
        this.adapterRegistry = adapterRegistry;
        this.adapterCreator = adapterCreator;
    }

    @Override
    public final FutureResult<SignalPayload> collectSignals() {
        return com.google.android.gms.internal.ads.c1_2.r(new CollectSignalsTask(this), this.listeningExecutor);
    }

    public final FutureResult<JSONObject> fetchSignals(String adapterName, List<Bundle> list, Bundle bundle, boolean requestSignals, boolean useRegistry) {
        RtbAdapter adapter = null;
        SettableResult<JSONObject> result = new SettableResult<>();
        // Creates a new adapter and puts it in the registry's map under its name, replacing any
        // earlier one, then reads it back through getAdapter; a creation failure is only logged.
        if (useRegistry) {
            AdapterRegistry registry = this.adapterRegistry;
            Objects.requireNonNull(registry);
            try {
                RtbAdapter created = registry.adapterCreator.create(adapterName);
                registry.adapters.put(adapterName, created);
            } catch (RemoteException e) {
                AdLogger.error("Couldn't create RTB adapter : ", e);
            }
            adapter = this.adapterRegistry.getAdapter(adapterName);
        } else {
            try {
                adapter = this.adapterCreator.create(adapterName);
            } catch (RemoteException e) {
                AdLogger.error("Couldn't create RTB adapter : ", e);
            }
        }
        // Throws NullPointerException when no adapter was created or found.
        Objects.requireNonNull(adapter);
        SignalCallback callback = new SignalCallback(adapterName, adapter, result);
        if (requestSignals) {
            // Only the first bundle of list is used, so it must be non-empty; the callback
            // completes result later.
            adapter.requestSignals(new Wrapped<>(this.context), this.adUnitId, bundle, list.get(0), this.requestConfig.requestData, callback);
        } else {
            // Completes the callback once with its current payload.
            synchronized (callback) {
                // The completed flag lets this path set result at most once.
                if (!callback.completed) {
                    callback.result.set(callback.payload);
                    callback.completed = true;
                }
            }
        }
        return result;
    }
}
