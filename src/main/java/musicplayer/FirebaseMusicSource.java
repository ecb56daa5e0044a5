package musicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import k6.i_2;
import k6.t_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import l6.a0_2;

import sc.k_2;
import sc.m_2;

import w4.l0_2;
import w4.m0_2;

import w5.z_2;

import z9.h0_2;
import z9.q_2;

/* compiled from: FirebaseMusicSource.kt */
public final class FirebaseMusicSource {
    /**
     * Starts at 1. States 1 and 2 make whenPrepared queue; 3 and 4 answer at once.
     */
    public int state;
    /**
     * Listeners are never removed, so each one is called again on every later change to 3 or 4.
     */
    public final List<Function1<Boolean, Unit>> stateListeners = new ArrayList();
    public List<MediaMetadataCompat> mediaItems = m_2.s;


    public FirebaseMusicSource(Context context) {
        this.state = 1;
    }

    /**
     * Only 3 and 4 notify listeners: true for 3, false for 4. Other values just set the field.
     */
    public static final void setState(FirebaseMusicSource firebaseMusicSource, int i) {
        if (i == 3 || i == 4) {
            synchronized (firebaseMusicSource.stateListeners) {
                firebaseMusicSource.state = i;
                Iterator<Function1<Boolean, Unit>> it = firebaseMusicSource.stateListeners.iterator();
                while (it.hasNext()) {
                    it.next().invoke(Boolean.valueOf(firebaseMusicSource.state == 3));
                }
            }
            return;
        }
        firebaseMusicSource.state = i;
    }

    /**
     * Each item must have a MEDIA_URI string, or the null check throws.
     */
    public final List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaMetadataCompat> list = this.mediaItems;
        Collection destination$iv = new ArrayList(sc.g_2.h(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MediaMetadataCompat song = (MediaMetadataCompat) it.next();
            Log.i("checkTaG", Intrinsics.stringPlus("fetchMediaData: ", song));
            String mediaId = song.b().s;
            String valueOf = song.c("android.media.metadata.MEDIA_URI");
            Intrinsics.checkNotNullExpressionValue(valueOf, "song.getString(METADATA_KEY_MEDIA_URI)");
            // The items are built in mediaItems order, so indexes line up with the list.
            Uri mediaUri = Uri.parse(valueOf);
            Intrinsics.checkNotNullExpressionValue(mediaUri, "parse(this)");
            MediaDescriptionCompat mediaDescriptionCompat=new MediaDescriptionCompat(mediaId, song.b().t, song.b().u, (Bitmap)null, (Uri)null, song.b().x, (Bundle)null, mediaUri);
            ((ArrayList)destination$iv).add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, 2));
        }
        return k_2.w((List)destination$iv);
    }

    /**
     * Builds one child source per item and appends it. An empty mediaItems gives an empty
     * concatenating source.
     */
    public final w5.f_2 toMediaSources(i_2.a_2 dataSourceFactory) {
        w5.f_2 concatenatingMediaSource = new w5.f_2();
        // A new extractor factory, DRM manager and error policy are made for each song, so no
        // children share them.
        for (MediaMetadataCompat song : this.mediaItems) {
            c5.g_2 c52 = new c5.g_2();
            u0.b_2 extractorsFactory = new u0.b_2(c52);
            a5.c_2 drmSessionManager = new a5.c_2();
            t_2 loadErrorHandlingPolicy = new t_2();
            String uriString = song.c("android.media.metadata.MEDIA_URI");
            Intrinsics.checkNotNullExpressionValue(uriString, "song.getString(METADATA_KEY_MEDIA_URI)");
            Uri mediaUri = Uri.parse(uriString);
            Intrinsics.checkNotNullExpressionValue(mediaUri, "parse(this)");
            l0_2.d_2.a_2 clippingBuilder = new l0_2.d_2.a_2();
            l0_2.f_2.a_2 drmBuilder = new l0_2.f_2.a_2(null);
            List streamKeys = Collections.emptyList();
            q_2<Object> subtitles = h0_2.w;
            l0_2.g_2.a_2 liveBuilder = new l0_2.g_2.a_2();
            l6.a_2.d(drmBuilder.b == null || drmBuilder.a != null);
            l0_2.f_2 drmConfiguration;
            if (drmBuilder.a != null) {
                drmConfiguration = new l0_2.f_2(drmBuilder, null);
            } else {
                drmConfiguration = null;
            }
            l0_2.i_2 playbackProperties = new l0_2.i_2(mediaUri, null, drmConfiguration, null, streamKeys, null, subtitles, null, null);
            l0_2 mediaItem = new l0_2("", clippingBuilder.a(), playbackProperties, new l0_2.g_2(liveBuilder, null), m0_2.Z, null);

            a5.i_2 iVar;
            if (drmConfiguration != null && a0_2.a >= 18) {
                synchronized (drmSessionManager.a) {
                    if (!a0_2.a(drmConfiguration, drmSessionManager.b)) {
                        drmSessionManager.b = drmConfiguration;
                        drmSessionManager.c = drmSessionManager.a(drmConfiguration);
                    }
                    iVar = drmSessionManager.c;
                    Objects.requireNonNull(iVar);
                }
            } else {
                iVar = a5.i_2.a;
            }
            z_2 mediaSource = new z_2(mediaItem, dataSourceFactory, extractorsFactory, iVar, loadErrorHandlingPolicy, 1048576, null);
            // The size is read and the child inserted under the same lock, so the insert goes at
            // the current end.
            synchronized (concatenatingMediaSource) {
                int childCount = concatenatingMediaSource.j.size();
                // Java monitors are reentrant, so locking the same object again does not block.
                synchronized (concatenatingMediaSource) {
                    concatenatingMediaSource.y(childCount, Collections.singletonList(mediaSource), null, null);
                }
            }
        }
        return concatenatingMediaSource;
    }

    /**
     * Returns true after calling listener at once when the state is already 3 or 4. Otherwise it
     * queues the listener for setState and returns false.
     */
    public final boolean whenPrepared(Function1<? super Boolean, Unit> listener) {
        int i = this.state;
        if (i != 1 && i != 2) {
            listener.invoke(Boolean.valueOf(i == 3));
            return true;
        }
        this.stateListeners.add(listener);
        return false;
    }
}
