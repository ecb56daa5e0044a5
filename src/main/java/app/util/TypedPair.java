/*
 * A two-slot holder whose integer kind picks which of many callback and adapter roles it plays.
 * Each constructor sets kind and stores that role's collaborators in first and second, and the
 * interface methods cast the slots back according to kind. Roles include choosing between two
 * measurement delegates by a flag, relaying mediation load results, encoding bitmap drawables,
 * building and checking keys, wiring closed-caption outputs, reporting click URLs and showing
 * interstitials. A method must be called only on an instance built for its role, because casting a
 * slot that holds another type throws ClassCastException. Kind 0 acts as a plain value pair for
 * equality, hashing and printing.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import bitmap.BitmapPool;

import cache.CacheDirProvider;

import captions.CaptionParser;

import collection.CompactMap;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.w_2;

import encode.EncodeOptions;
import encode.FileEncoder;

import engine.Resource;

import errors.LoadError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import logging.AdLog;

import mediation.AdFunction;
import mediation.CustomEventListener;
import mediation.LoadedAd;

import messaging.MessageSender;
import messaging.PassThroughContinuation;

import org.json.JSONObject;

import pair.KeyValuePair;

import reporting.UrlReporter;

import resource.BitmapResource;

import result.Outcome;

import sdk.Action;
import sdk.AdConfig;
import sdk.AdEventListener;
import sdk.AdHolder;
import sdk.AdInfo;
import sdk.AdLoadResult;
import sdk.AdRequest;
import sdk.AdShowException;
import sdk.AdSlot;
import sdk.AdapterCallback;
import sdk.AdapterException;
import sdk.AssetViewListener;
import sdk.ByteData;
import sdk.ByteParser;
import sdk.CallbackAdapter;
import sdk.CharFilter;
import sdk.ClickCallback;
import sdk.ClickTracker;
import sdk.Completion;
import sdk.EngineCallback;
import sdk.EngineException;
import sdk.EngineFuture;
import sdk.EngineHolder;
import sdk.FixedList;
import sdk.Flag;
import sdk.FlagDefinitions;
import sdk.FlagRegistry;
import sdk.IndexedList;
import sdk.InterstitialAdapter;
import sdk.InterstitialShower;
import sdk.InvalidProtoException;
import sdk.JsonSource;
import sdk.KeyData;
import sdk.KeyDataBuilder;
import sdk.KeyParser;
import sdk.KeyTypeManager;
import sdk.LoadRequest;
import sdk.LoadTracker;
import sdk.LoaderPipeline;
import sdk.MeasurementManager;
import sdk.MediationAdapterWrapper;
import sdk.NativeAssets;
import sdk.NativeViewDelegate;
import sdk.OutputFactory;
import sdk.PatternAdapter;
import sdk.PatternBase;
import sdk.Payload;
import sdk.PendingRequest;
import sdk.ProtoMessage;
import sdk.RequestDispatcher;
import sdk.RequestHandler;
import sdk.ResponseCallback;
import sdk.ResultCallback;
import sdk.ResultConsumer;
import sdk.ResultFuture;
import sdk.SampleOutput;
import sdk.ShowConfig;
import sdk.ShowListener;
import sdk.Signal;
import sdk.SplitIterable;
import sdk.SplitStrategy;
import sdk.StreamListener;
import sdk.TrackFormat;
import sdk.TrackFormatBuilder;
import sdk.UrlBuilder;
import sdk.UrlPinger;
import sdk.ValidatorBridge;

import tasks.Continuation;
import tasks.Task;

import text.CompiledPattern;

import tracks.TrackIdGenerator;

import wrapper.ObjectWrapper;
import wrapper.WrappedObject;

public class TypedPair<T> implements FileEncoder, CacheDirProvider, ResultCallback, Continuation, StreamListener, EngineCallback, AdFunction, Action, JsonSource, MeasurementManager, AssetViewListener, ResultConsumer, InterstitialShower {

    /**
     * The meaning of these slots depends on kind. Constructors store their arguments with
     * unchecked casts, so T does not limit what the slots hold, and several constructors fill them
     * in reverse parameter order.
     */
    public T first;
    public T second;
    // Selects which role this instance plays; most methods switch on it.
    public final int kind;

    /**
     * Wraps the event in a PatternAdapter and passes it to whichever one-argument constructor
     * matches that adapter's type.
     */
    public static TypedPair wrapping(CompiledPattern event) {
        return new TypedPair<PatternAdapter>(new PatternAdapter(event));
    }

    public TypedPair(int kind) {
        this.kind = kind;
        // Only kinds 2 and 15 get slots filled here; every other kind leaves both slots null for
        // the calling constructor to set. The HashMap placed in first for kind 15 is what getMap
        // later copies.
        switch(kind) {
            case 0:
                break;
            case 2:
                this.first = (T) new AtomicReference();
                this.second = (T) new CompactMap();
                break;
            case 15:
                this.first = (T) new HashMap<>();
                break;
            default:
                break;
        }
    }

    public TypedPair(Context context) { 
        // Kind 8 keeps the context in second and leaves first null, so getDirectory builds the
        // directory on its first call.
        this(8);
        this.first = null;
        this.second = (T) context;
    }

    public TypedPair(UrlReporter instant, ClickCallback instantPayload) {
        // Kind 4 stores the reporter in second and the callback in first, reversed from the
        // parameter order; onSuccess and onFailure depend on this placement.
        this(4);
        this.second = (T) instant;
        this.first = (T) instantPayload;
    }

    public TypedPair(CustomEventAdapter adapter1, CustomEventListener callbacks) {
        this(3);
        this.first = (T) adapter1;
        this.second = (T) callbacks;
    }

    public TypedPair(MessageSender messenger, Bundle extras) {
       this(5);
       this.first = (T) messenger;
       this.second = (T) extras;
    }

    public TypedPair(List captionFormats) {
        // For kind 7, the output array is sized to the formats list here and holds only nulls
        // until setupCaptions fills it, so setupCaptions must run before handleAtom passes the
        // array on.
        this(7);
        this.first = (T) captionFormats;
        this.second = (T) new SampleOutput[captionFormats.size()];
    }

    public TypedPair(BitmapPool resource, FileEncoder decoder) {
        this(1);
        this.first = (T) resource;
        this.second = (T) decoder;
    }

    public TypedPair(AdInfo publisherInterstitialAd, AdSlot moveInterstitials) {
        this(16);
        this.first = (T) publisherInterstitialAd;
        this.second = (T) moveInterstitials;
    }

    public TypedPair(ValidatorBridge bridge, Map map) {
        this(14);
        this.first = (T) bridge;
        this.second = (T) map;
    }

    public TypedPair(NativeViewDelegate delegate, ViewGroup viewGroup) {
        this(13);
        this.first = (T) delegate;
        this.second = (T) viewGroup;
    }

    public TypedPair(ClickTracker tracker, String str) {
        this(11);
        this.second = (T) tracker;
        this.first = (T) str;
    }

    public TypedPair(RequestDispatcher instantInstant, AdRequest callback) {
        this(19);
        this.first = (T) instantInstant;
        this.second = (T) callback;
    }

    public TypedPair(LoadTracker second, ResultCallback first) {
        this(12);
        this.second = (T) second;
        this.first = (T) first;
    }

    public TypedPair(PatternBase matcher) {
        this(21);
        this.second = (T) matcher;
    }

    public TypedPair(LoaderPipeline pipeline, LoadRequest request) {
        this(20);
        this.second = (T) pipeline;
        this.first = (T) request;
    }

    public TypedPair(MeasurementManager delegate1, MeasurementManager delegate2) {
        this(17);
        this.first = (T) delegate1;
        this.second = (T) delegate2;
    }

    public TypedPair(ShowConfig config, AdHolder holder) {
        // Kinds 18 and 23 through 27 assign kind directly instead of calling this(int). The switch
        // there does nothing for these kinds, so the result is the same.
        this.kind = 18;
        this.first = (T) config;
        this.second = (T) holder;
    }

    public TypedPair(MediationAdapterWrapper wrapper, AdapterCallback callback) {
        this(10);
        this.second = (T) wrapper;
        this.first = (T) callback;
    }

    public TypedPair(SplitStrategy callback) {
        // Kind 22 pairs the split strategy in second with CharFilter.DEFAULT in first; tokenize
        // and tokenIterator hand this whole instance to the strategy.
        this(22);
        this.second = (T) callback;
        this.first = (T) CharFilter.DEFAULT;
    }

    public TypedPair(ResultFuture tkInstant, Exception instantInstant) {
        this(28);
        this.first = (T) tkInstant;
        this.second = (T) instantInstant;
    }

    public TypedPair(ResultFuture tkInstant, String instant) {
        this(29);
        this.first = (T) tkInstant;
        this.second = (T) instant;
    }

    public TypedPair(ResultFuture tkTaskCompletionSource, Payload cameraPosition) {
        this.kind = 26;
        this.first = (T) tkTaskCompletionSource;
        this.second = (T) cameraPosition;
    }

    public TypedPair(ResultFuture tkInstant, Signal cameraBounds) {
        this.kind = 25;
        this.first = (T) tkInstant;
        this.second = (T) cameraBounds;
    }

    public TypedPair(ResultFuture tkTaskCompletionSource, Outcome eInstant) {
        this.kind = 27;
        this.first = (T) tkTaskCompletionSource;
        this.second = (T) eInstant;
    }

    public TypedPair(PendingRequest tk, ResponseCallback instantTk) {
        this.kind = 24;
        this.first = (T) tk;
        this.second = (T) instantTk;
    }

    public TypedPair(KeyTypeManager instant, Class cls) {
        this.kind = 23;
        // Rejects any class the manager does not list as supported, except Void. Void passes here
        // but is refused later by createPrimitive. For example, a manager supporting only class A
        // accepts A and Void but throws IllegalArgumentException for B.
        if (!instant.supportedPrimitives().contains(cls) && !Void.class.equals(cls)) {
            throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", instant.toString(), cls.getName()));
        }
        this.first = (T) instant;
        this.second = (T) cls;
    }

    public TypedPair(EngineFuture future, EngineHolder holder) {
        this(9);
        this.first = (T) future;
        this.second = (T) holder;
    }

    public MeasurementManager selectDelegate() {
        // For kind 17, the flag is read on every call, so changing it redirects later calls: true
        // picks first and false picks second. Every MeasurementManager method below routes through
        // this choice.
        Flag flag = FlagDefinitions.primaryMeasurementEnabled;
        return (MeasurementManager) (((Boolean) FlagRegistry.instance.reader.get(flag)).booleanValue() ? first : second);
    }

    @Override
    public boolean initialize(Context context) {
        return selectDelegate().initialize(context);
    }

    @Override
    public WrappedObject createSession(String str, WebView webView, String str2, String str3, String str4, com.google.android.gms.internal.ads.s_2 creativeType, com.google.android.gms.internal.ads.r_2 impressionType, String str5) {
        // The third and fourth arguments are replaced with an empty string and "javascript"
        // whatever the caller passed; the other arguments pass through unchanged.
        return selectDelegate().createSession(str, webView, "", "javascript", str4, creativeType, impressionType, str5);
    }

    @Override
    public WrappedObject createPartnerSession(String str, WebView webView, String str2, String str3, String str4, String str5, com.google.android.gms.internal.ads.s_2 creativeType, com.google.android.gms.internal.ads.r_2 impressionType, String str6) {
        // Like createSession, forwards fixed values in place of the third and fourth arguments.
        return selectDelegate().createPartnerSession(str, webView, "", "javascript", str4, str5, creativeType, impressionType, str6);
    }

    @Override
    public void startSession(WrappedObject session) {
        selectDelegate().startSession(session);
    }

    @Override
    public void registerAdView(WrappedObject session, View view) {
        selectDelegate().registerAdView(session, view);
    }

    @Override
    public void addObstruction(WrappedObject session, View view) {
        selectDelegate().addObstruction(session, view);
    }

    @Override
    public String getVersion(Context context) {
        return selectDelegate().getVersion(context);
    }

    @Override
    public void finishSession(WrappedObject session) {
        selectDelegate().finishSession(session);
    }

    @Override
    public JSONObject getClickJson() {
        // Kind 13, a native view delegate in first and its container in second, backs this method,
        // getViewJson, performClick and handleTouch.
        return ((NativeViewDelegate) this.first).getClickJson();
    }

    @Override
    public Object apply(Object obj) {
        // For kind 10, the loaded ad is stored on the wrapper before onAdLoaded fires, so the
        // callback can already reach it. A RemoteException from the callback is logged and
        // swallowed, and a CallbackAdapter over the same callback is returned either way.
        LoadedAd loadedAd = (LoadedAd) obj;
        try {
            ((MediationAdapterWrapper) this.second).loadedAd = loadedAd;
            ((AdapterCallback) this.first).onAdLoaded();
        } catch (RemoteException e) {
            AdLog.warn("", e);
        }
        return new CallbackAdapter((AdapterCallback) this.first);
    }

    @Override
    public void performClick() {
        // Clicks the container at most once, and only if some clickable asset name has an entry in
        // the delegate's view map; a null map or no matching name does nothing.
        NativeViewDelegate delegate = (NativeViewDelegate) this.first;
        FixedList<String> assetNames = NativeAssets.clickableAssetNames;
        Map<String, WeakReference<View>> assetViews = delegate.getAssetViews();
        if (assetViews != null) {
            int size = ((IndexedList) assetNames).size;
            for (int i = 0; i < size; i++) {
                if (assetViews.get((String) ((IndexedList) assetNames).get(i)) != null) {
                    ((NativeViewDelegate) this.first).onClick((ViewGroup) this.second);
                    return;
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadError error) {
        try {
            // Kind 10. A RemoteException from any of the three callbacks below is logged and skips
            // the calls after it.
            MediationAdapterWrapper wrapper = (MediationAdapterWrapper) this.second;
            String canonicalName = wrapper.adapter.getClass().getCanonicalName();
            int i = error.code;
            String str = error.message;
            String str2 = error.domain;
            // The capacity adds 85 for fixed text: 41 characters before the code, 17 and 16 for
            // the two later labels, and 11 for the widest int, "-2147483648". This is only a
            // starting size, and a null message or domain is appended as "null".
            AdLog.error(new StringBuilder(String.valueOf(canonicalName).length() + 85 + String.valueOf(str).length() + String.valueOf(str2).length()).append(canonicalName).append("failed to load mediation ad: ErrorCode = ").append(i).append(". ErrorMessage = ").append(str).append(". ErrorDomain = ").append(str2).toString());
            ((AdapterCallback) this.first).onAdFailedToLoadWithError(error.toErrorParcel());
            ((AdapterCallback) this.first).onAdFailedToLoadWithMessage(error.code, error.message);
            ((AdapterCallback) this.first).onAdFailedToLoad(error.code);
        } catch (RemoteException e) {
            AdLog.warn("", e);
        }
    }

    public ProtoMessage createPrimitiveChecked(ByteData serialized) {
        try {
            try {
                // For kind 23, the bytes are parsed with a parser built from the manager's key
                // factory. A malformed proto becomes a GeneralSecurityException that names the key
                // class, and rethrow lets this checked exception escape although the method
                // declares none.
                return createManager().parse(serialized);
            } catch (InvalidProtoException e) {
                throw new GeneralSecurityException("Failures parsing proto of type " + ((Class) ((KeyTypeManager) this.first).keyFactory().keyClass).getName(), e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public Object createPrimitive(ProtoMessage key) {
        try {
            // Void was accepted at construction, so it is refused here. For any other class the
            // key is validated first, so an invalid key throws before getPrimitive runs.
            if (!Void.class.equals((Class) this.second)) {
                ((KeyTypeManager) this.first).validate(key);
                return ((KeyTypeManager) this.first).getPrimitive(key, (Class) this.second);
            }
            throw new GeneralSecurityException("Cannot create a primitive for Void");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public KeyParser createManager() {
        // A new parser is created on each call from the manager's current key factory.
        return new KeyParser(((KeyTypeManager) this.first).keyFactory());
    }

    public KeyData buildKey(ByteData serialized) throws GeneralSecurityException {
        try {
            // Parses the bytes, then records the manager's type name, the re-serialized key and
            // the manager's material type in a fresh KeyData. A parse failure comes out as a
            // GeneralSecurityException that keeps the cause.
            ProtoMessage key = createManager().parse(serialized);
            KeyDataBuilder builder = KeyData.newBuilder();
            String typeName = ((KeyTypeManager) this.first).getTypeName();
            // The same check comes before every setter: if the builder has already built its
            // instance, it copies before writing and clears the flag, so a KeyData already built
            // is not changed by later sets.
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyData.setTypeName((KeyData) builder.instance, typeName);
            ByteData value = key.toByteData();
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyData.setValue((KeyData) builder.instance, value);
            int materialType = ((KeyTypeManager) this.first).getMaterialType();
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyData.setMaterialType((KeyData) builder.instance, materialType);
            return (KeyData) builder.build();
        } catch (InvalidProtoException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    @Override
    public JSONObject getViewJson() {
        // Kind 13 asks the delegate; any other kind returns first itself as the JSON object.
        switch (this.kind) {
            case 13:
                return ((NativeViewDelegate) this.first).getViewJson();
            default:
                return (JSONObject) this.first;
        }
    }

    @Override
    public com.bumptech.glide.load.c_2 getStrategy(EncodeOptions options) {
        // Kind 1 leaves the strategy choice to the wrapped encoder in second.
        return ((FileEncoder) this.second).getStrategy(options);
    }

    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        Resource resource = (Resource) obj;
        // Kind 1 unwraps the drawable's bitmap into a BitmapResource tied to the pool in first and
        // passes it to the encoder in second. The resource must hold a BitmapDrawable, or the cast
        // fails.
        return ((FileEncoder) this.second).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.first), file, options);
    }

    @Override
    public Object then(Task task) {
        MessageSender sender = (MessageSender) this.first;
        Bundle bundle = (Bundle) this.second;
        // Kind 5; fails at once with NullPointerException if no sender was stored.
        Objects.requireNonNull(sender);
        // Only a successful task whose result bundle has the "google.messenger" key causes the
        // stored extras to be sent. The task returned is then that send, chained through
        // PassThroughContinuation on the calling thread. Failed tasks, null results and bundles
        // without the key return the original task.
        if (task.isSuccessful()) {
            Bundle bundle2 = (Bundle) task.getResult();
            if (bundle2 != null && bundle2.containsKey("google.messenger")) {
                task = sender.send(bundle).continueWithTask(Runnable::run, PassThroughContinuation.INSTANCE);
            }
            return task;
        }
        return task;
    }

    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 24:
                ((RequestHandler) result).handle(((PendingRequest) this.first).payload, (ResponseCallback) this.second);
                return;
            case 25:
            case 26:
            case 27:
            case 28:
            default:
                Completion completion = (Completion) result;
                return;
        }
    }

    public void handleAtom(long eventTimeNs, ByteParser atom) {
        // Kind 7. Nine bytes are needed for the two ints and one byte read here; with eight or
        // fewer, the method returns without reading. Caption data is consumed only when all three
        // values match the fixed ones checked; otherwise the nine bytes are read and dropped.
        if (atom.bytesLeft() >= 9) {
            int m = atom.readInt();
            int m2 = atom.readInt();
            int s = atom.readUnsignedByte();
            if (m == 434 && m2 == 1195456820 && s == 3) {
                CaptionParser.consume(eventTimeNs, atom, (SampleOutput[]) this.second);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 4:
                Uri uri = (Uri) obj;
                // For kind 4, the request count rises before the callback hears of the URL. If the
                // callback throws RemoteException, it is logged and the ping below is skipped.
                try {
                    ((UrlReporter) this.second).requestCount.getAndIncrement();
                    ((ClickCallback) this.first).onUrlsReady(Collections.singletonList(uri));
                    Object reporter = this.second;
                    // When pinging is on, the URL gets the reporter's parameter set to "1" before
                    // it is pinged.
                    if (((UrlReporter) reporter).pingEnabled) {
                        Uri trackedUri = UrlReporter.appendParam(uri, ((UrlReporter) reporter).paramValue, "1");
                        ((UrlReporter) this.second).pinger.ping(trackedUri.toString());
                    }
                } catch (RemoteException e) {
                    AdLog.warn("", e);
                }
                break;
            case 11:
                // Kind 11 builds tracking URLs from the click string in first and this result,
                // then pings them all; onFailure does the same with a null result.
                final String str = (String) obj;
                ClickTracker tracker = (ClickTracker) this.second;
                UrlPinger pinger = tracker.pinger;
                UrlBuilder builder = tracker.urlBuilder;
                AdConfig config = tracker.config;
                AdInfo adInfo = tracker.adInfo;
                pinger.pingAll(builder.buildUrls(config, adInfo, false, (String) this.first, str, adInfo.trackingUrls));
                break;
            case 12:
                AdLoadResult loadResult = (AdLoadResult) obj;
                // Kind 12 releases the tracker first, then forwards the result; onFailure keeps
                // the same order.
                LoadTracker.release((LoadTracker) this.second);
                ((ResultCallback) this.first).onSuccess(loadResult);
                break;
            // Kind 16 passes the stored ad and slot to the listener that arrives as the result;
            // onFailure ignores this kind.
            case 16:
                ((AdEventListener) obj).onAdEvent((AdInfo) this.first, (AdSlot) this.second);
                return;
            default:
                ((LoaderPipeline) this.second).state.listener.onLoaded((LoadRequest) this.first);
                break;
        }
    }

    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 4:
                try {
                    ((ClickCallback) this.first).onError(new StringBuilder(String.valueOf(th.getMessage()).length() + 16).append("Internal error: ").append(th.getMessage()).toString());
                } catch (RemoteException e) {
                    AdLog.warn("", e);
                }
                return;
            case 11:
                ClickTracker tracker = (ClickTracker) this.second;
                UrlPinger pinger = tracker.pinger;
                UrlBuilder builder = tracker.urlBuilder;
                AdConfig config = tracker.config;
                AdInfo adInfo = tracker.adInfo;
                pinger.pingAll(builder.buildUrls(config, adInfo, false, (String) this.first, null, adInfo.trackingUrls));
                return;
            case 12:
                LoadTracker.release((LoadTracker) this.second);
                ((ResultCallback) this.first).onFailure(th);
                return;
            case 16:
                return;
            default:
                ((LoaderPipeline) this.second).state.listener.onLoadFailed((LoadRequest) this.first, th);
                return;
        }
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        ((NativeViewDelegate) this.first).onTouch(null, motionEvent);
    }

    @Override
    public void execute() {
        // Kind 9 fails the engine future first and then releases the holder; kind 19, and any
        // other kind, submits the stored request to the dispatcher's service.
        switch (this.kind) {
            case 9:
                ((EngineFuture) this.first).setException(new EngineException("Unable to obtain a JavascriptEngine."));
                ((EngineHolder) this.second).release();
                break;
            default:
                RequestDispatcher dispatcher = (RequestDispatcher) this.first;
                AdRequest request = (AdRequest) this.second;
                dispatcher.service.submit(request);
                break;
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T { 
        // The cast to the inferred T is unchecked and erased, so th is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(th), so the compiler sees
        // that path end.
        throw (T) th;
    }

    public Iterable<String> tokenize(CharSequence charSequence) {
        // Null input fails here rather than later during iteration.
        Objects.requireNonNull(charSequence);
        return new SplitIterable(this, charSequence);
    }

    public Iterator<String> tokenIterator(CharSequence charSequence) {
        return ((SplitStrategy) this.second).iterator(this, charSequence);
    }

    public void setupCaptions(OutputFactory outputFactory, TrackIdGenerator idGenerator) {
        // Kind 7. The loop runs over the array, which was sized when the formats were stored, and
        // pairs slot i with format i.
        for (int i = 0; i < ((SampleOutput[]) this.second).length; i++) {
            // The generator is advanced and checked before each track id and format id are read
            // from it.
            idGenerator.next();
            idGenerator.verify();
            SampleOutput output = outputFactory.createOutput(idGenerator.trackId, 3);
            TrackFormat format = (TrackFormat) ((List) this.first).get(i);
            String str = format.mimeType;
            boolean z = false;
            // Only the CEA-608 and CEA-708 mime types set the flag that is passed with the message
            // to w_2.i.
            if ("application/cea-608".equals(str) || "application/cea-708".equals(str)) {
                z = true;
            }
            w_2.i(z, new StringBuilder(String.valueOf(str).length() + 57).append("Invalid closed caption mime type provided: ").append(str).toString());
            // The new format copies only the mime type, selection flags, language, channel and
            // init data of the given format, and takes its id from the generator.
            TrackFormatBuilder builder = new TrackFormatBuilder();
            builder.id = idGenerator.formatId();
            builder.mimeType = str;
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.channel = format.channel;
            builder.initData = format.initData;
            output.setFormat(new TrackFormat(builder));
            ((SampleOutput[]) this.second)[i] = output;
        }
    }

    @Override
    public void notifyValidatorLoaded(boolean z) {
        // Kind 14 sends a validatorHtmlLoaded message carrying the stored map's id on the bridge
        // channel under "sendMessageToNativeJs"; a missing id is sent as null.
        ValidatorBridge bridge = (ValidatorBridge) this.first;
        Map map = (Map) this.second;
        Objects.requireNonNull(bridge);
        Map map2 = new HashMap();
        map2.put("messageType", "validatorHtmlLoaded");
        map2.put("id", (String) map.get("id"));
        bridge.channel.send("sendMessageToNativeJs", map2);
    }

    @Override
    public void showInterstitial(boolean z, Context context, ShowListener listener) throws AdShowException {
        // Kind 18 sets immersive mode on the adapter, then picks a show call by request version.
        ShowConfig config = (ShowConfig) this.first;
        AdHolder holder = (AdHolder) this.second;
        Objects.requireNonNull(config);
        try {
            ((InterstitialAdapter) holder.adapter).setImmersiveMode(z);
            // Requests older than the flag's minimum version get the plain show(); all others show
            // with the context wrapped in an ObjectWrapper. For example, with a minimum of 5,
            // version 4 uses show() and version 5 uses showWithContext.
            if (config.request.version < ((Integer) FlagRegistry.instance.reader.get(FlagDefinitions.contextShowMinVersion)).intValue()) {
                InterstitialAdapter adapter = (InterstitialAdapter) holder.adapter;
                try {
                    adapter.delegate.show();
                } catch (Throwable cause) {
                    throw new AdapterException(cause);
                }
            } else {
                InterstitialAdapter adapter = (InterstitialAdapter) holder.adapter;
                try {
                    adapter.delegate.showWithContext(new ObjectWrapper<>(context));
                } catch (Throwable cause) {
                    throw new AdapterException(cause);
                }
            }
        } catch (AdapterException e) {
            // Any failure from either show call arrives wrapped in AdapterException and leaves as
            // an AdShowException that carries the original cause.
            AdLog.info("Cannot show interstitial.");
            throw new AdShowException(e.getCause());
        }
    }

    @Override
    public File getDirectory() {
        // Kind 8 builds the "volley" path under the context's cache directory on the first call
        // and returns that same File afterwards.
        if (((File)this.first) == null) {
            this.first = (T) new File(((Context)this.second).getCacheDir(), "volley");
        }
        return (File)this.first;
    }

    public synchronized Map<String, String> getMap() {
        // Kind 15 builds an unmodifiable copy of first once and caches it in second, so later
        // edits to first are not seen. Synchronization stops two first calls from each building a
        // copy.
        if ((Map) this.second == null) {
            this.second = (T) Collections.unmodifiableMap(new HashMap<>((Map) this.first));
        }
        return (Map<String, String>) this.second;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // For example, first "a" and second 1 print as Pair{a 1}; other kinds keep
                // Object's form.
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 compares equal to a KeyValuePair or to another kind-0 TypedPair holding
                // equal values.
                if (obj instanceof TypedPair && ((TypedPair) obj).kind == 0) {
                    TypedPair other = (TypedPair) obj;
                    return Objects.equals(other.first, this.first) && Objects.equals(other.second, this.second);
                }
                if (obj instanceof KeyValuePair) {
                    KeyValuePair pair = (KeyValuePair) obj;
                    return ((pair.first == this.first || (pair.first != null && pair.first.equals(this.first))) &&
                            (pair.second == this.second || (pair.second != null && pair.second.equals(this.second))));
                }
                return false;
            default:
                // Every kind other than 0 uses identity equality.
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 0:
                // The XOR of the two hashes, with null counted as 0, agrees with kind-0 equality.
                // Swapped pairs collide, though: (a, b) and (b, a) hash the same, and a pair of
                // two equal values hashes to 0.
                return (this.first == null ? 0 : this.first.hashCode()) ^
                        (this.second == null ? 0 : this.second.hashCode());
            default:
                return super.hashCode();
        }
    }
}
