/*
 * Holds the current playlist as MediaMetadataCompat entries, plus an integer state and listeners
 * waiting for it to settle. FetchMediaDataContinuation fills mediaItems and moves the state.
 * getMediaItems turns the entries into browsable, playable items, and toMediaSources turns them
 * into one ExoPlayer source per entry in the same order. whenPrepared runs a caller at once when
 * the state is already settled, or queues it until setState reaches 3 or 4.
 */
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

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;






/* compiled from: FirebaseMusicSource.kt */
public final class FirebaseMusicSource {
    /**
     * Starts at 1; 1 and 2 count as not yet settled, 3 reports true to listeners and 4 reports
     * false.
     */
    public int state;
    /**
     * No method in this class removes a listener, so each one is called again on every later
     * change to 3 or 4.
     */
    public final List<Function1<Boolean, Unit>> stateListeners = new ArrayList();
    /**
     * Starts as an empty list, so both converters return empty results before the first fetch.
     */
    public List<MediaMetadataCompat> mediaItems = Collections.emptyList();


    public FirebaseMusicSource(Context context) {
        // The context is not kept.
        this.state = 1;
    }

    public static final void setState(FirebaseMusicSource firebaseMusicSource, int state) {
        // Only 3 and 4 notify, and the write happens under the listener list's lock; other values
        // are stored without locking or notification.
        if (state == 3 || state == 4) {
            synchronized (firebaseMusicSource.stateListeners) {
                firebaseMusicSource.state = state;
                Iterator<Function1<Boolean, Unit>> it = firebaseMusicSource.stateListeners.iterator();
                while (it.hasNext()) {
                    it.next().invoke(Boolean.valueOf(firebaseMusicSource.state == 3));
                }
            }
            return;
        }
        firebaseMusicSource.state = state;
    }

    public final List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaMetadataCompat> list = this.mediaItems;
        Collection destination$iv = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MediaMetadataCompat song = (MediaMetadataCompat) it.next();
            Log.i("checkTaG", Intrinsics.stringPlus("fetchMediaData: ", song));
            String mediaId = song.getDescription().getMediaId();
            String mediaUriText = song.getString("android.media.metadata.MEDIA_URI");
            // A missing MEDIA_URI makes this check throw, which ends the whole conversion.
            Intrinsics.checkNotNullExpressionValue(mediaUriText, "song.getString(METADATA_KEY_MEDIA_URI)");
            Uri mediaUri = Uri.parse(mediaUriText);
            Intrinsics.checkNotNullExpressionValue(mediaUri, "parse(this)");
            MediaDescriptionCompat mediaDescriptionCompat=new MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(song.getDescription().getTitle()).setSubtitle(song.getDescription().getSubtitle()).setIconUri(song.getDescription().getIconUri()).setMediaUri(mediaUri).build();
            ((ArrayList)destination$iv).add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        // Returns a new list, so callers can change it without touching mediaItems.
        return new ArrayList<>((List)destination$iv);
    }

    public final ConcatenatingMediaSource toMediaSources(DataSource.Factory dataSourceFactory) {
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
        for (MediaMetadataCompat song : this.mediaItems) {
            String uriString = song.getString("android.media.metadata.MEDIA_URI");
            Intrinsics.checkNotNullExpressionValue(uriString, "song.getString(METADATA_KEY_MEDIA_URI)");
            Uri mediaUri = Uri.parse(uriString);
            Intrinsics.checkNotNullExpressionValue(mediaUri, "parse(this)");
            // Entry i becomes window i of the concatenated source, which a seek by list index
            // relies on.
            concatenatingMediaSource.addMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mediaUri)));
        }
        return concatenatingMediaSource;
    }

    public final boolean whenPrepared(Function1<? super Boolean, Unit> listener) {
        int i = this.state;
        // For example, state 3 calls the listener with true and returns true, while state 2 stores
        // the listener and returns false.
        if (i != 1 && i != 2) {
            listener.invoke(Boolean.valueOf(i == 3));
            return true;
        }
        this.stateListeners.add((Function1<Boolean, Unit>) listener);
        return false;
    }
}
