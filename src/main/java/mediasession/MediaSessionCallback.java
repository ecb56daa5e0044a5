/*
 * Prepares playback for a MediaSessionConnector from a media id. It advertises prepare and play
 * from media id only. On such a request it waits for FirebaseMusicSource.whenPrepared, then passes
 * the first item in mediaItems whose description media id equals the request, or null, to
 * onItemSelected. Plain prepare, search and URI requests do nothing beyond null checks, and
 * playWhenReady and playbackParams are never read.
 */
package mediasession;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import musicplayer.FirebaseMusicSource;

import org.jetbrains.annotations.NotNull;

public final class MediaSessionCallback implements MediaSessionConnector.PlaybackPreparer {

    public final FirebaseMusicSource source;

    public final Function1<MediaMetadataCompat, Unit> onItemSelected;

    public MediaSessionCallback(FirebaseMusicSource source, Function1<? super MediaMetadataCompat, Unit> onItemSelected) {
        this.source = source;
        // The cast narrows the wildcard type so invoke can take a MediaMetadataCompat; it adds no
        // runtime check.
        this.onItemSelected = (Function1<MediaMetadataCompat, Unit>) onItemSelected;
    }

    @Override
    public long getSupportedPrepareActions() {
        // The two action flags are OR-ed into a single bitmask.
        return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
    }

    @Override
    public void onPrepare(boolean playWhenReady) {

    }

    @Override
    public void onPrepareFromMediaId(@NotNull final String mediaId, boolean playWhenReady, Bundle playbackParams) {
        // Throws at once if mediaId is null, before any lookup is queued.
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        // The search runs inside this callback, so mediaItems is scanned only once the source
        // reports it is prepared; the Boolean argument is ignored.
        source.whenPrepared(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // First item whose media id matches, or null
                MediaMetadataCompat currentSong = null;
                Iterator iterator = source.mediaItems.iterator();
                while (iterator.hasNext()) {
                    MediaMetadataCompat item = (MediaMetadataCompat) iterator.next();
                    if (Intrinsics.areEqual(mediaId, item.getDescription().getMediaId())) {
                        currentSong = item;
                        break;
                    }
                }
                // A media id with no matching item still reaches the callback, as null.
                onItemSelected.invoke(currentSong);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onPrepareFromSearch(@NotNull String query, boolean playWhenReady, Bundle playbackParams) {
        Intrinsics.checkNotNullParameter(query, "query");
    }

    @Override
    public void onPrepareFromUri(@NotNull Uri uri, boolean playWhenReady, Bundle playbackParams) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    @Override
    public boolean onCommand(@NotNull Player player, @NotNull String command, Bundle extras, ResultReceiver cb) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(command, "command");
        // Returning false reports every custom command as unhandled.
        return false;
    }


}
