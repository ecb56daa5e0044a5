/*
 * Wraps one object of many unrelated types behind a single callback class, so the same instance
 * can be handed to listener, observer, task and billing APIs. Each constructor records an int kind
 * and stores its argument in target. Each interface method casts target back to the one type it
 * needs, and the four methods that serve several kinds (apply, run, then, onChanged) branch on
 * kind first. A method called on an instance built for a different type fails with
 * ClassCastException, so a caller may only use the callbacks that match its constructor. The only
 * state read outside the instance is static: AppStateManager's song and playlist lists,
 * AppConfig.billingClient and MainFragment.instance.
 */
package app.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.mp.musicplayer.ui.fragments.LibraryFragment;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.NewPlaylistSongsFragment;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment;

import ads.AdManager;

import app.adapters.AlbumSongsController;
import app.adapters.PlaylistAdapter;
import app.adapters.SearchAdapter;

import billing.BillingFlowParams;
import billing.BillingLaunchTask;
import billing.BillingResult;
import billing.BillingResults;
import billing.SkuDetailsListener;
import billing.SubscriptionBuyTask;

import billinglog.Logger;

import bindings.FragmentMainBinding;

import cct.CctTransportBackend;

import codec.Matchable;
import codec.PatternMatcher;

import compat.ContentPayload;
import compat.Views;

import app.ui.AppConfig;

import coroutines.Dispatchers;

import crash.CrashExecutors;
import crash.CrashReport;
import crash.CrashReporter;

import crashfiles.CrashFiles;
import crashfiles.ReportFilter;

import deferred.ComponentSource;
import deferred.LazyComponent;

import drm.DrmEvents;

import encoders.Encoder;
import encoders.EncodingException;

import encoding.Tag;

import envelope.JsonReader;
import envelope.Payload;
import envelope.ResponseEnvelope;

import events.Binding;
import events.Callback;
import events.Matcher;

import extractor.ScanRequest;
import extractor.Seeker;
import extractor.TimeScaler;

import format.StringBuilders;

import guard.Guard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.encoder.JsonEncoder;

import launching.CoroutineLauncher;

import listutil.ListUtils;

import logging.TransportLog;

import models.PlaylistSong;
import models.SongModel;

import nativecrash.CrashNativeBridge;
import nativecrash.NativeReport;

import org.json.JSONException;
import org.json.JSONObject;

import pending.PendingItem;

import player.FileGroup;
import player.PagingHost;
import player.Repository;
import player.RequestBuilder;

import relay.EventRelay;

import runtime.Intrinsics;

import scopes.ScopeFactory;

import session.SessionTracker;

import sources.Provider;

import state.AppStateManager;

import store.SongLinker;
import store.Worker;

import sync.PendingSweeper;

import tasks.TaskHandle;
import tasks.TaskStep;

import text.Strings;

import ui.LibraryRefreshTask;

import video.VideoFrameReleaseHelper;

/**
 * One callback object for many call sites; {@link #kind} selects what is done with {@link #target}.
 */
public final class ActionDispatcher implements CommitContentListener, Guard.Section, SongLinker.Query, Matcher.Action,
        Matcher.Completion, Callback, Seeker.TimestampConverter, PatternMatcher.Scorer, EventRelay.Listener,
        SessionTracker.Callback, VideoFrameReleaseHelper.DisplayWatcher.Listener, LazyComponent.Handler, TaskStep,
        Observer, ActivityResultCallback, SkuDetailsListener {

    /**
     * Set once by whichever constructor ran, from 0 for a View up to 23 for an Activity; 4, 5 and
     * 9 are assigned by no constructor here. Only apply, run, then and onChanged read it, and each
     * of them sends every value it does not list to its default branch.
     */
    public final int kind;
    /**
     * Holds the wrapped object with its static type erased, so every callback casts it back and
     * throws ClassCastException when the instance was built from a different constructor.
     */
    public final Object target;

    /**
     * Kind 0: onCommitContent passes content committed by an input method on to this View.
     */
    public ActionDispatcher(View target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Kind 1: apply sends a request with this backend's encoder and read timeout.
     */
    public ActionDispatcher(CctTransportBackend target) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * Kind 2: run delegates straight to this Worker.
     */
    public ActionDispatcher(Worker target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * Kind 3: run's default branch drains this sweeper's store into its sink.
     */
    public ActionDispatcher(PendingSweeper target) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Kind 6: apply's default branch fills this map with link sets read from a Cursor.
     */
    public ActionDispatcher(Map target) {
        this.kind = 6;
        this.target = target;
    }

    /**
     * Kind 7: accept attaches this repository to a builder.
     */
    public ActionDispatcher(Repository target) {
        this.kind = 7;
        this.target = target;
    }

    /**
     * Kind 8: bindResult applies a builder to this RequestBuilder.
     */
    public ActionDispatcher(RequestBuilder target) {
        this.kind = 8;
        this.target = target;
    }

    /**
     * Kind 10: scaleTime forwards to this scaler.
     */
    public ActionDispatcher(TimeScaler target) {
        this.kind = 10;
        this.target = target;
    }

    /**
     * Kind 11: visit scores candidates against this file group.
     */
    public ActionDispatcher(FileGroup target) {
        this.kind = 11;
        this.target = target;
    }

    public ActionDispatcher(ScanRequest target) {
        this.kind = 12;
        this.target = target;
    }

    public ActionDispatcher(Provider target) {
        this.kind = 13;
        this.target = target;
    }

    /**
     * Kind 14: onDisplayChanged rewrites this helper's vsync fields.
     */
    public ActionDispatcher(VideoFrameReleaseHelper target) {
        this.kind = 14;
        this.target = target;
    }

    /**
     * Kind 15: onNativeAvailable stores the native report into this bridge.
     */
    public ActionDispatcher(CrashNativeBridge target) {
        this.kind = 15;
        this.target = target;
    }

    /**
     * Kind 16: then deletes this reporter's files for a report once it is enqueued.
     */
    public ActionDispatcher(CrashReporter target) {
        this.kind = 16;
        this.target = target;
    }

    /**
     * Kind 17: then's default branch counts this latch down.
     */
    public ActionDispatcher(CountDownLatch target) {
        this.kind = 17;
        this.target = target;
    }

    public ActionDispatcher(AdManager target) {
        this.kind = 18;
        this.target = target;
    }

    /**
     * Kind 19: onChanged refills the shared library song list for this fragment.
     */
    public ActionDispatcher(LibraryFragment target) {
        this.kind = 19;
        this.target = target;
    }

    /**
     * Kind 20: onChanged rebuilds the filtered songs shown by this fragment.
     */
    public ActionDispatcher(NewPlaylistSongsFragment target) {
        this.kind = 20;
        this.target = target;
    }

    /**
     * Kind 21: onChanged's default branch updates this fragment's playlist views.
     */
    public ActionDispatcher(PlaylistFragment target) {
        this.kind = 21;
        this.target = target;
    }

    /**
     * Kind 22: onActivityResult adds picked screenshot URIs to this fragment.
     */
    public ActionDispatcher(UserFeedbackFragment target) {
        this.kind = 22;
        this.target = target;
    }

    /**
     * Kind 23: launchBillingFlow starts the buy flow from this activity.
     */
    public ActionDispatcher(Activity target) {
        this.kind = 23;
        this.target = target;
    }

    /**
     * Hands the wrapped Repository to the builder given as listener; the target must be a
     * Repository and the listener a RequestBuilder.Builder, or the casts throw.
     */
    @Override
    public void accept(Object listener) {
        Repository repository = (Repository) this.target;
        RequestBuilder.Builder builder = (RequestBuilder.Builder) listener;
        int maxItems = PagingHost.MAX_ITEMS;
        builder.attach(repository);
    }

    /**
     * Serves two kinds. Kind 1 posts a gzip-compressed JSON payload and turns the HTTP outcome
     * into a CctTransportBackend.Response. Any other kind treats target as a Map and input as a
     * Cursor and groups link rows by key. Checked exceptions from either branch leave through
     * sneakyThrow unchanged, so callers can receive an IOException even though apply declares
     * none.
     */
    @Override
    public Object apply(Object input) {
        try {
            switch (this.kind) {
                case 1: {
                    CctTransportBackend backend = (CctTransportBackend) this.target;
                    CctTransportBackend.Request request = (CctTransportBackend.Request) input;
                    // Fails with NullPointerException before anything is logged or a connection is
                    // opened.
                    Objects.requireNonNull(backend);
                    TransportLog.log("CctTransportBackend", "Making request to: %s", request.url);
                    // The cast needs an http or https URL; any other scheme fails here with
                    // ClassCastException.
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30 seconds, while the read timeout comes
                    // from the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed automatically: a 301, 302 or 307 is returned
                    // below together with its Location, so the caller chooses whether to resend.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // The body is written through a GZIPOutputStream below, which is what this
                    // header announces; Accept-Encoding lets the server compress its reply, which
                    // is unpacked when the body is read.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    // Opening the output stream is where the connection is made, so
                    // ConnectException and UnknownHostException surface here and become a 500
                    // response. Any other IOException, or an encoder failure, becomes a 400
                    // response. The narrower network exceptions must be caught first, because both
                    // are IOExceptions.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        Encoder encoder = backend.encoder;
                        Payload payload = request.payload;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream));
                        ((JsonEncoder) encoder).encode(payload, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        // Failure responses carry no redirect URL and a zero wait time.
                        return new CctTransportBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.Response(400, null, 0L);
                    }

                    // Reading the status code sends the request and waits for the reply headers,
                    // within the read timeout.
                    int responseCode = connection.getResponseCode();
                    TransportLog.info("CctTransportBackend", "Status Code: " + responseCode);
                    TransportLog.info("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                    TransportLog.info("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String location = connection.getHeaderField("Location");
                        return new CctTransportBackend.Response(responseCode, new URL(location), 0L);
                    }

                    // Any other status, error or otherwise, returns without reading the body.
                    if (responseCode != 200) {
                        return new CctTransportBackend.Response(responseCode, null, 0L);
                    }

                    // The body is unpacked only when the server labels it gzip; otherwise it is
                    // read as is.
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                        // Only waitMillis is kept from the parsed envelope. For example, a 200
                        // reply whose envelope holds 30000 becomes Response(200, null, 30000).
                        long waitMillis = ((ResponseEnvelope) JsonReader.read(
                                new BufferedReader(new InputStreamReader(stream)))).waitMillis;
                        return new CctTransportBackend.Response(responseCode, null, waitMillis);
                    }
                }
                // Every kind other than 1 arrives here and needs a Map target and a Cursor input.
                // Column 0 is read as the long key, and columns 1 and 2 as the two strings of a
                // Link.
                default: {
                    Map links = (Map) this.target;
                    Cursor cursor = (Cursor) input;
                    Tag tag = SongLinker.TAG;

                    // Rows are read from the cursor's current position onward, and the cursor is
                    // not closed here, so closing it stays with its owner.
                    while (cursor.moveToNext()) {
                        long key = cursor.getLong(0);
                        // The long key is boxed to a Long, so the map must be keyed by Long for
                        // get to find a set added earlier. The first row for a key creates its
                        // HashSet, and later rows with that key join the same set.
                        Set set = (Set) links.get(key);
                        if (set == null) {
                            set = new HashSet<>();
                            links.put(key, set);
                        }

                        set.add(new SongLinker.Link(cursor.getString(1), cursor.getString(2), null));
                    }
                    // Results are written into the wrapped map, so this branch returns null.
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // The throw is only for the compiler: sneakyThrow throws the original Throwable
            // itself, so its RuntimeException return value is never used.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes the wrapped Exception to the listener's onSessionError. The target must be an
     * Exception and the listener a DrmEvents.Listener.
     */
    @Override
    public void onError(Object listener) {
        Exception error = (Exception) this.target;
        ((DrmEvents.Listener) listener).onSessionError(error);
    }

    /**
     * Stores the report supplied by the deferred component in the bridge's reference, replacing
     * what it held. The cast requires the component to yield a NativeReport.
     */
    @Override
    public void onNativeAvailable(ComponentSource source) {
        CrashNativeBridge bridge = (CrashNativeBridge) this.target;
        Objects.requireNonNull(bridge);
        // 3 equals Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }

        bridge.reference.set((NativeReport) source.get());
    }

    /**
     * Adds URIs returned by a picker to the fragment's screenshot list and redraws it. Several
     * picks arrive as ClipData; a single pick arrives as the intent's data. Any exception raised
     * on the way is swallowed, keeping whatever URIs were already added.
     */
    @Override
    public void onActivityResult(Object output) {
        UserFeedbackFragment fragment = (UserFeedbackFragment) this.target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) output;
        int initialState = UserFeedbackFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");
        // Nothing happens unless s is -1, the value of Activity.RESULT_OK.
        if (result.s == -1) {
            try {
                Intent data = result.t;
                Uri uri = null;
                // ClipData wins when present: that branch returns after redrawing, so getData is
                // not consulted in that case.
                if ((data == null ? null : data.getClipData()) != null) {
                    ClipData clipData = data.getClipData();
                    Intrinsics.checkNotNull(clipData);
                    int count = clipData.getItemCount();
                    int next;
                    // next is computed before the size check, so index moves on even past items
                    // that are skipped. With 8 URIs already held and 5 picked, the first two
                    // non-null URIs are added, and the third pass finds the size at 10 and stops.
                    for (int index = 0; index < count; index = next) {
                        next = index + 1;
                        // at most 10 screenshots are attached
                        if (fragment.screenshotUris.size() == 10) {
                            break;
                        }

                        // getClipData is read again for each item, and an item that is null or has
                        // no URI is skipped without counting toward the limit.
                        ClipData currentClip = data.getClipData();
                        if (currentClip != null) {
                            ClipData.Item item = currentClip.getItemAt(index);
                            if (item != null) {
                                Uri itemUri = item.getUri();
                                if (itemUri != null) {
                                    fragment.screenshotUris.add(itemUri);
                                }
                            }
                        }
                    }
                    fragment.displayScreenshots();
                    return;
                }

                // A null intent or a null data URI leaves the list unchanged, but the screenshots
                // are still redrawn.
                if (data != null) {
                    uri = data.getData();
                }

                // This single-URI path adds without checking the list's size.
                if (uri != null) {
                    fragment.screenshotUris.add(uri);
                }

                fragment.displayScreenshots();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs with the result of a SKU details query and buys only the first SkuDetails in the list.
     * It builds BillingFlowParams with no account, profile, old purchase token or proration mode.
     * If AppConfig holds a billing client, it asks that client for a buy intent and starts
     * ProxyBillingActivity with it. After validation, every failure is reported by passing a
     * BillingResult to the client's d() rather than by throwing.
     */
    @Override
    public void launchBillingFlow(BillingResult billingResult, List list) {
        Activity activity = (Activity) this.target;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // A null or empty list returns at once without launching anything.
        if (list != null && !list.isEmpty()) {
            int index = 0;
            Object first = list.get(0);
            Intrinsics.checkNotNull(first);
            SkuDetails skuDetails = (SkuDetails) first;
            ArrayList<SkuDetails> selectedSkus = new ArrayList<>();
            selectedSkus.add(skuDetails);
            // selectedSkus holds exactly the SKU added above, so the mixed-type and mixed-package
            // checks that follow apply only to lists of more than one.
            if (selectedSkus.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }

            int size = selectedSkus.size();
            for (int i = 0; i < size; ++i) {
                if (selectedSkus.get(i) == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }

            // SKUs whose type is play_pass_subs are exempt from both the same-type and the
            // same-package rule.
            if (selectedSkus.size() > 1) {
                SkuDetails firstSku = selectedSkus.get(0);
                String firstType = firstSku.b();
                int typeCount = selectedSkus.size();
                for (int i = 0; i < typeCount; ++i) {
                    SkuDetails other = selectedSkus.get(i);
                    if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs") && !firstType.equals(other.b())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }

                String firstPackage = firstSku.c();
                int packageCount = selectedSkus.size();
                for (int i = 0; i < packageCount; ++i) {
                    SkuDetails other = selectedSkus.get(i);
                    if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs") && !firstPackage.equals(other.c())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }

            BillingFlowParams params = new BillingFlowParams();
            // packageNameSet is true when the first SKU's c() is non-empty. A true value counts as
            // an extra parameter in the support check below.
            params.packageNameSet = !selectedSkus.get(0).c().isEmpty();
            Integer responseCode = null;
            params.accountId = null;
            params.obfuscatedProfileId = null;
            params.oldSkuPurchaseToken = null;
            params.prorationMode = 0;
            params.skuDetails = selectedSkus;
            params.vrPurchaseFlow = false;
            // With no client set, nothing is launched and responseCode stays null.
            com.android.billingclient.api.a_2 client = AppConfig.billingClient;
            if (client != null) {
                com.android.billingclient.api.b_2 clientObj = (com.android.billingclient.api.b_2) client;
                BillingResult result;
                launch:
                {
                    // Each rejection below passes a BillingResult to d() and leaves the labelled
                    // block. The checks run in this order: b(), subscription support,
                    // extra-parameter support, then multi-item support.
                    if (!clientObj.b()) {
                        result = BillingResults.SERVICE_DISCONNECTED;
                        clientObj.d(result);
                    } else {
                        ArrayList skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(params.skuDetails);
                        SkuDetails firstDetails = (SkuDetails) skuDetailsList.get(0);
                        String itemType = firstDetails.b();
                        // A subs item is refused with SUBSCRIPTIONS_UNSUPPORTED whenever h is
                        // false.
                        if (itemType.equals("subs") && !clientObj.h) {
                            Logger.warn("BillingClient", "Current client doesn't support subscriptions.");
                            result = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
                            clientObj.d(result);
                        } else if ((params.vrPurchaseFlow || params.accountId != null || params.obfuscatedProfileId != null
                                || params.prorationMode != 0 || params.packageNameSet) && !clientObj.j) {
                            // Since prorationMode is 0 and the account, profile and vr fields are
                            // unset, only packageNameSet can trigger this branch, and only when j
                            // is false.
                            Logger.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = BillingResults.EXTRA_PARAMS_UNSUPPORTED;
                            clientObj.d(result);
                        } else if (skuDetailsList.size() > 1 && !clientObj.o) {
                            Logger.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = BillingResults.MULTI_ITEM_UNSUPPORTED;
                            clientObj.d(result);
                        } else {
                            // Builds the text "a, b, c" from each SKU's string form for the log
                            // line; for one SKU it is just that SKU's text.
                            String skuList = "";
                            for (; index < skuDetailsList.size(); index++) {
                                String prefix = String.valueOf(skuList);
                                String item = String.valueOf(skuDetailsList.get(index));
                                int prefixLength = prefix.length();
                                int itemLength = item.length();
                                skuList = androidx.activity.e_2.a(new StringBuilder(prefixLength + itemLength), prefix, item);
                                if (index < skuDetailsList.size() - 1) {
                                    skuList = String.valueOf(skuList).concat(", ");
                                }
                            }

                            // 41 is the combined length of the two fixed literals (28 plus 13), so
                            // the builder starts exactly large enough.
                            int skuListLength = String.valueOf(skuList).length();
                            int itemTypeLength = itemType.length();
                            Logger.verbose("BillingClient",
                                    Strings.build(new StringBuilder(skuListLength + 41 + itemTypeLength),
                                            "Constructing buy intent for ", skuList, ", item type: ", itemType));
                            Future future;
                            // When j is true, the request carries a full parameter bundle through
                            // BillingLaunchTask; otherwise SubscriptionBuyTask receives only the
                            // first SKU and its item type.
                            if (clientObj.j) {
                                boolean supportsPendingPurchases = clientObj.k;
                                boolean isBillingConfigSupportedEnabled = clientObj.p;
                                Bundle billingBundle = Bundles.of("playBillingLibraryVersion", clientObj.b);
                                int prorationMode = params.prorationMode;
                                if (prorationMode != 0) {
                                    billingBundle.putInt("prorationMode", prorationMode);
                                }

                                if (!TextUtils.isEmpty(params.accountId)) {
                                    billingBundle.putString("accountId", params.accountId);
                                }

                                if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                                    billingBundle.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                                }

                                if (params.vrPurchaseFlow) {
                                    billingBundle.putBoolean("vr", true);
                                }

                                if (!TextUtils.isEmpty(null)) {
                                    billingBundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }

                                if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                                    billingBundle.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                                }

                                if (!TextUtils.isEmpty(null)) {
                                    billingBundle.putString("oldSkuPurchaseId", null);
                                }

                                if (!TextUtils.isEmpty(null)) {
                                    billingBundle.putString("paymentsPurchaseParams", null);
                                }

                                // The enablePendingPurchases flag is added only when both k and p
                                // are true.
                                if (supportsPendingPurchases && isBillingConfigSupportedEnabled) {
                                    billingBundle.putBoolean("enablePendingPurchases", true);
                                }

                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokenList = new ArrayList<>();
                                ArrayList<String> offerIdList = new ArrayList<>();
                                ArrayList<Integer> offerTypeList = new ArrayList<>();
                                ArrayList<String> serializedDocIdList = new ArrayList<>();
                                int detailsCount = skuDetailsList.size();
                                boolean hasOfferToken = false;
                                boolean hasOfferId = false;
                                int hasOfferType = 0;
                                boolean hasSerializedDocId = false;

                                // Each SKU adds one entry to every offer list, even an empty one,
                                // so those lists stay index-aligned with the SKUs.
                                // skuDetailsTokens gets entries only for non-empty tokens. The has
                                // flags record whether any entry is non-empty, and they decide
                                // below whether each list is sent at all.
                                for (int i = 0; i < detailsCount; ++i) {
                                    SkuDetails details = (SkuDetails) skuDetailsList.get(i);
                                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                        skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                    }

                                    String originalJson = details.a;
                                    String offerToken = "";
                                    // offer_id_token is parsed from a as JSON, while the other
                                    // fields are read from b; a JSONException leaves offerToken
                                    // empty.
                                    try {
                                        offerToken = new JSONObject(originalJson).optString("offer_id_token");
                                    } catch (JSONException ignored) {
                                    }

                                    String offerId = details.b.optString("offer_id");
                                    int offerType = details.b.optInt("offer_type");
                                    String serializedDocId = details.b.optString("serializedDocid");
                                    offerTokenList.add(offerToken);
                                    boolean empty = TextUtils.isEmpty(offerToken);
                                    int offerTypeFlag = 1;
                                    hasOfferToken |= !empty;
                                    offerIdList.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypeList.add(Integer.valueOf(offerType));
                                    // offerTypeFlag stays 1 unless offerType is 0, so hasOfferType
                                    // becomes non-zero once any SKU has a non-zero offer type. A
                                    // missing offer_type reads as 0.
                                    if (offerType == 0) {
                                        offerTypeFlag = 0;
                                    }

                                    hasOfferType |= offerTypeFlag;
                                    hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                    serializedDocIdList.add(serializedDocId);
                                }

                                if (!skuDetailsTokens.isEmpty()) {
                                    billingBundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }

                                // An offer token requires m; without it the launch stops with
                                // OFFER_TOKEN_UNSUPPORTED before any request is submitted.
                                if (hasOfferToken) {
                                    if (!clientObj.m) {
                                        result = BillingResults.OFFER_TOKEN_UNSUPPORTED;
                                        clientObj.d(result);
                                        break launch;
                                    }

                                    billingBundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokenList);
                                }

                                if (hasOfferId) {
                                    billingBundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIdList);
                                }

                                if (hasOfferType != 0) {
                                    billingBundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypeList);
                                }

                                if (hasSerializedDocId) {
                                    billingBundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIdList);
                                }

                                // Whether a package name was sent is remembered, because it takes
                                // part in choosing the API version below.
                                int hasSkuPackageName;
                                if (!TextUtils.isEmpty(firstDetails.c())) {
                                    billingBundle.putString("skuPackageName", firstDetails.c());
                                    hasSkuPackageName = 1;
                                } else {
                                    hasSkuPackageName = 0;
                                }

                                if (!TextUtils.isEmpty(null)) {
                                    billingBundle.putString("accountName", null);
                                }

                                int skuCount = skuDetailsList.size();
                                int position = 1;
                                // The first SKU goes to the task on its own, so position starts at
                                // 1 and only the remaining SKUs, with their types, go into the
                                // additional lists.
                                if (skuCount > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);

                                    for (; position < skuDetailsList.size(); position++) {
                                        additionalSkus.add(((SkuDetails) skuDetailsList.get(position)).a());
                                        additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(position)).b());
                                    }

                                    billingBundle.putStringArrayList("additionalSkus", additionalSkus);
                                    billingBundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }

                                // A PROXY_PACKAGE extra on the launching activity's intent is
                                // forwarded with that package's versionName. A package that cannot
                                // be found records "package not found" instead of failing the
                                // launch.
                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                    billingBundle.putString("proxyPackage", proxyPackage);

                                    try {
                                        billingBundle.putString("proxyPackageVersion",
                                                clientObj.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        billingBundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }

                                // Picks the request's API version: 15 when n is true and a package
                                // name was sent, otherwise 9 when k is true, otherwise 7 for a VR
                                // flow and 6 for any other flow. For example, n false and k true
                                // gives 9 whatever the package name.
                                int apiVersion;
                                if (clientObj.n && hasSkuPackageName != 0) {
                                    apiVersion = 15;
                                } else if (clientObj.k) {
                                    apiVersion = 9;
                                } else {
                                    apiVersion = params.vrPurchaseFlow ? 7 : 6;
                                }
                                // Both paths submit through f with 5000 ms and c; the future is
                                // then awaited below with the same 5000 ms limit.
                                future = clientObj.f(new BillingLaunchTask(clientObj, apiVersion, firstDetails, itemType, params, billingBundle), 5000L, null, clientObj.c);
                            } else {
                                future = clientObj.f(new SubscriptionBuyTask(clientObj, firstDetails, itemType), 5000L, null, clientObj.c);
                            }

                            try {
                                // Waits up to 5 seconds for the bundle. A timeout or cancellation
                                // maps to SERVICE_TIMEOUT, and any other exception maps to
                                // SERVICE_DISCONNECTED.
                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int code = Logger.getResponseCode(buyIntentBundle, "BillingClient");
                                Logger.dumpBundle(buyIntentBundle, "BillingClient");
                                // A non-zero code read from the bundle is reported as a fresh
                                // BillingResult carrying that code, and no activity is started.
                                if (code != 0) {
                                    // 52 covers the 41-character literal plus 11 characters, the
                                    // longest an int can print as.
                                    Logger.warn("BillingClient",
                                            new StringBuilder(52).append("Unable to buy item, Error response code: ")
                                                    .append(code).toString());
                                    result = new BillingResult();
                                    result.responseCode = code;
                                    clientObj.d(result);
                                    break launch;
                                }

                                // The PendingIntent under BUY_INTENT is wrapped in an explicit
                                // intent for ProxyBillingActivity and started from the caller's
                                // activity.
                                Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                activity.startActivity(buyIntent);
                            } catch (TimeoutException | CancellationException e) {
                                int skuLength = String.valueOf(skuList).length();
                                // 68 and 69 below are the lengths of the fixed literals in each
                                // message, so the builder is sized for the literals plus the SKU
                                // list.
                                Logger.warn("BillingClient",
                                        new StringBuilder(skuLength + 68)
                                                .append("Time out while launching billing flow: ; for sku: ").append(skuList)
                                                .append("; try to reconnect").toString());
                                result = BillingResults.SERVICE_TIMEOUT;
                                clientObj.d(result);
                                break launch;
                            } catch (Exception e) {
                                int skuLength = String.valueOf(skuList).length();
                                Logger.warn("BillingClient",
                                        new StringBuilder(skuLength + 69)
                                                .append("Exception while launching billing flow: ; for sku: ").append(skuList)
                                                .append("; try to reconnect").toString());
                                result = BillingResults.SERVICE_DISCONNECTED;
                                clientObj.d(result);
                                break launch;
                            }

                            // OK is reached only after startActivity returns without throwing.
                            result = BillingResults.OK;
                        }
                    }
                }

                // Every path out of the labelled block assigns result first, so it is set whenever
                // a client exists.
                responseCode = result.responseCode;
            }

            if (responseCode != null) {
                responseCode.intValue();
            }
        }
    }

    /**
     * Kind 2 returns whatever the Worker's run returns. Any other kind treats target as a
     * PendingSweeper, passes each item loaded from its store to the sink with 1 as the second
     * argument, and returns null; an empty store makes no calls.
     */
    @Override
    public Object run() {
        switch (this.kind) {
            case 2:
                return ((Worker) this.target).run();
            default: {
                PendingSweeper sweeper = (PendingSweeper) this.target;
                // Items are processed in the order loadAll returns them; an exception from process
                // ends the sweep and leaves later items unprocessed.
                for (PendingItem item : sweeper.store.loadAll()) {
                    sweeper.sink.process(item, 1);
                }
                return null;
            }
        }
    }

    /**
     * Forwards the time to the wrapped TimeScaler unchanged; only a kind 10 instance holds one.
     */
    @Override
    public long scaleTime(long time) {
        return ((TimeScaler) this.target).scaleTime(time);
    }

    /**
     * Scores a candidate against the wrapped FileGroup: 1 when it matches, 0 when it does not, and
     * -1 when matches throws PatternMatcher.MatchException. Any other exception propagates to the
     * caller.
     */
    @Override
    public int visit(Object candidate) {
        FileGroup group = (FileGroup) this.target;
        Matchable matchable = (Matchable) candidate;
        Pattern pattern = PatternMatcher.pattern;
        int score = -1;
        try {
            score = matchable.matches(group) ? 1 : 0;
        } catch (PatternMatcher.MatchException ignored) {
        }
        return score;
    }

    /**
     * Kind 16 handles the outcome of enqueueing a crash report and returns Boolean true only on
     * success. Any other kind counts down the wrapped latch and returns null, which releases
     * threads waiting on it once the count reaches zero.
     */
    @Override
    public Object then(TaskHandle task) {
        switch (this.kind) {
            case 16: {
                CrashReporter reporter = (CrashReporter) this.target;
                Objects.requireNonNull(reporter);
                boolean successful = task.isSuccessful();
                boolean sent = false;
                // On success, every file that ReportFilter accepts for this report id is deleted
                // from the session, report and native directories. A failed delete is ignored.
                if (successful) {
                    CrashReport report = (CrashReport) task.getResult();
                    String message = StringBuilders.of("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(report.getReportId()).toString();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }

                    CrashFiles files = reporter.files;
                    String reportId = report.getReportId();
                    ReportFilter filter = new ReportFilter(reportId);
                    for (File file : (ArrayList<File>) (ArrayList) CrashFiles.merge(CrashFiles.filesIn(files.sessionDir, filter),
                            CrashFiles.filesIn(files.reportDir, filter), CrashFiles.filesIn(files.nativeDir, filter))) {
                        file.delete();
                    }
                    sent = true;
                } else {
                    // A failed task only logs a warning with its exception, and the report's files
                    // are left in place.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                }
                // Returned boxed as a Boolean, since then returns Object.
                return sent;
            }
            default: {
                CountDownLatch latch = (CountDownLatch) this.target;
                ExecutorService executor = CrashExecutors.BACKGROUND;
                latch.countDown();
                return null;
            }
        }
    }

    /**
     * Applies the listener builder to the wrapped RequestBuilder, wrapping flags in a new
     * RequestBuilder.Callback; the target must be a RequestBuilder.
     */
    @Override
    public void bindResult(Object listener, Binding flags) {
        RequestBuilder requestBuilder = (RequestBuilder) this.target;
        RequestBuilder.Builder builder = (RequestBuilder.Builder) listener;
        int maxItems = PagingHost.MAX_ITEMS;
        builder.applyTo(requestBuilder, new RequestBuilder.Callback(flags));
    }

    /**
     * Observer callback for three fragments, chosen by kind. Kind 19 refills the shared library
     * songs, kind 20 rebuilds the filtered songs for a new playlist, and every other kind updates
     * the playlist screen and passes the list to each holder. All three require a non-null list
     * and throw on an empty fragment reference through the Intrinsics check.
     */
    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 19: {
                LibraryFragment fragment = (LibraryFragment) this.target;
                List list = (List) value;
                int defaultIndex = LibraryFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // An empty list leaves the previous library contents untouched, so the shared list
                // changes only when at least one song arrives.
                if (!list.isEmpty()) {
                    AppStateManager appState = AppStateManager.INSTANCE;
                    ((ArrayList) AppStateManager.librarySongs).clear();
                    for (SongModel song : (List<SongModel>) list) {
                        // Each song's favorite field is reset to 0 as it is added, and the refresh
                        // task on the IO dispatcher is launched only after the whole list has been
                        // rebuilt.
                        song.favorite = 0;
                        AppStateManager currentState = AppStateManager.INSTANCE;
                        ((ArrayList) AppStateManager.librarySongs).add(song);
                    }
                    CoroutineLauncher.launchDefault(ScopeFactory.create(Dispatchers.IO), null, 0,
                            new LibraryRefreshTask(fragment, null), 3, null);
                }
                return;
            }
            case 20: {
                NewPlaylistSongsFragment fragment = (NewPlaylistSongsFragment) this.target;
                List list = (List) value;
                int defaultIndex = NewPlaylistSongsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // 0 and 8 are View.VISIBLE and View.GONE. An empty result shows the empty image
                // and message and hides the list, leaving the selection and the filtered songs as
                // they were.
                if (list.isEmpty()) {
                    fragment.getBinding().emptyImage.setVisibility(0);
                    fragment.getBinding().emptyMessage.setVisibility(0);
                    fragment.getBinding().songList.setVisibility(8);
                } else {
                    fragment.getBinding().emptyImage.setVisibility(8);
                    fragment.getBinding().emptyMessage.setVisibility(8);
                    fragment.getBinding().songList.setVisibility(0);
                    // The selected ids are rebuilt from the new playlist rows. Then each song in
                    // allSongs whose songId is among them is copied into filteredSongs, keeping
                    // the order of allSongs.
                    fragment.getSelectedSongs().clear();
                    AppStateManager appState = AppStateManager.INSTANCE;
                    ((ArrayList) AppStateManager.filteredSongs).clear();
                    try {
                        for (PlaylistSong playlistSong : (List<PlaylistSong>) list) {
                            fragment.getSelectedSongs().add(playlistSong.songId);
                        }
                        AppStateManager currentState = AppStateManager.INSTANCE;
                        for (SongModel song : (ArrayList<SongModel>) (ArrayList) AppStateManager.allSongs) {
                            if (fragment.getSelectedSongs().contains(song.songId)) {
                                AppStateManager filterState = AppStateManager.INSTANCE;
                                ((ArrayList) AppStateManager.filteredSongs).add(song);
                            }
                            // setSongs runs after each song is examined, so it is called once per
                            // entry of allSongs and skipped while i() is null. Any exception ends
                            // the rebuild silently, keeping what was already filtered.
                            androidx.fragment.app.t_2 activity = fragment.i();
                            if (activity == null) {
                                continue;
                            }
                            AlbumSongsController adapter = fragment.getAdapter();
                            AppStateManager latestState = AppStateManager.INSTANCE;
                            adapter.setSongs(activity, AppStateManager.filteredSongs);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default: {
                PlaylistFragment fragment = (PlaylistFragment) this.target;
                List list = (List) value;
                int defaultIndex = PlaylistFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Log.i("MAINTAG", "setMenuVisibility: Called");
                // Each access re-reads fragment.binding and throws an uninitialized-property
                // exception if it is null. A call arriving while the binding is unset therefore
                // fails before any view changes.
                if (list.isEmpty()) {
                    FragmentMainBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((Group) binding.emptyGroup).setVisibility(0);
                    FragmentMainBinding layoutBinding = fragment.binding;
                    if (layoutBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) layoutBinding.playlistLayout).setVisibility(8);
                    FragmentMainBinding listBinding = fragment.binding;
                    if (listBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RecyclerView) listBinding.playlistRecycler).setVisibility(8);
                } else {
                    FragmentMainBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((Group) binding.emptyGroup).setVisibility(8);
                    FragmentMainBinding layoutBinding = fragment.binding;
                    if (layoutBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) layoutBinding.playlistLayout).setVisibility(0);
                    FragmentMainBinding listBinding = fragment.binding;
                    if (listBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RecyclerView) listBinding.playlistRecycler).setVisibility(0);
                    // The list reaches four holders. The adapter clears its old list, takes this
                    // list object itself and then calls a.b(). The fragment and AppStateManager
                    // receive copies of its elements, and the shared MainFragment's search adapter
                    // gets a mutable copy.
                    PlaylistAdapter playlistAdapter = fragment.playlistAdapter;
                    if (playlistAdapter != null) {
                        playlistAdapter.playlists.clear();
                        playlistAdapter.playlists = list;
                        playlistAdapter.a.b();
                    }
                    fragment.playlists.clear();
                    fragment.playlists.addAll(list);
                    AppStateManager appState = AppStateManager.INSTANCE;
                    ArrayList playlists = (ArrayList) AppStateManager.playlists;
                    playlists.clear();
                    playlists.addAll(list);
                    // A missing MainFragment.instance is created here, and the search list is
                    // updated only if that instance already has a searchAdapter.
                    if (MainFragment.instance == null) {
                        MainFragment.instance = new MainFragment();
                    }
                    MainFragment mainFragment = MainFragment.instance;
                    Intrinsics.checkNotNull(mainFragment);
                    SearchAdapter searchAdapter = mainFragment.searchAdapter;
                    if (searchAdapter != null) {
                        searchAdapter.setSearchedItems(ListUtils.toMutableList(list), "");
                    }
                }
                return;
            }
        }
    }

    /**
     * Turns content committed by an input method into a receiveContent call on the wrapped View.
     * The content URI becomes a one-item ClipData carrying the content's description. The result
     * is true only when receiveContent returns null; a refused permission request or any non-null
     * result gives false.
     */
    @Override
    public boolean onCommitContent(CommittedContent content, int flags, Bundle opts) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean accepted = false;
        // flag 1 asks for read permission on the content URI
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                content.content.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission request throws, the content is refused and nothing reaches the
                // view.
                return accepted;
            }
            InputContentInfo info = (InputContentInfo) content.content.getInputContentInfo();
            // opts is copied rather than changed, so the caller's Bundle keeps its own keys; a
            // null opts starts from an empty Bundle.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }

        ClipData clip = new ClipData(content.content.getDescription(), new ClipData.Item(content.content.getContentUri()));
        ContentPayload.Builder builder;
        // API level 31 and above use the platform-backed builder, older levels the legacy one;
        // both get the same clip and source value.
        if (sdkInt >= 31) {
            builder = new ContentPayload.PlatformBuilder(clip, 2);
        } else {
            builder = new ContentPayload.LegacyBuilder(clip, 2);
        }

        builder.setLinkUri(content.content.getLinkUri());
        builder.setExtras(opts);
        // Only a null result counts as accepted; any other result leaves accepted false.
        if (Views.receiveContent(view, builder.build()) == null) {
            accepted = true;
        }
        return accepted;
    }

    /**
     * Recomputes the vsync period and offset from the display's refresh rate. At 60 Hz the period
     * is 1e9 / 60 truncated to 16666666 ns, and the offset is 16666666 * 80 / 100 = 13333332 ns;
     * multiplying before dividing keeps the integer result exact to the nanosecond.
     */
    public void onDisplayChanged(Display display) {
        VideoFrameReleaseHelper helper = (VideoFrameReleaseHelper) this.target;
        Objects.requireNonNull(helper);
        if (display != null) {
            // the offset is 80% of one refresh period
            helper.vsyncOffsetNs = (helper.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // When the rate cannot be read, both fields are set to -9223372036854775807, which is
            // Long.MIN_VALUE + 1.
            helper.vsyncDurationNs = -9223372036854775807L;
            helper.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    // Rethrows checked exceptions from methods that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and so checks nothing at runtime: the original Throwable is
        // thrown with its own type and stack trace. T is inferred as RuntimeException at the call
        // site, which is why callers need not declare it.
        throw (T) thrown;
    }
}
