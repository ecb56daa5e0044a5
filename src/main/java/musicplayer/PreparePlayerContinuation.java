/*
 * Runs as a coroutine body that loads the current FirebaseMusicSource playlist into the service's
 * ExoPlayer, sets whether it plays when ready and seeks to the chosen item. create copies the
 * captured values into a fresh instance, and invoke runs invokeSuspend once with no suspension.
 */
package musicplayer;

import android.support.v4.media.MediaMetadataCompat;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/* compiled from: MusicService.kt */
@DebugMetadata(c = "com.mp.musicplayer.mediasession.exoplayer.MusicService$preparePlayer$1", f = "MusicService.kt", l = {  }, m = "invokeSuspend")
public final class PreparePlayerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaMetadataCompat $mediaItem;
    public final boolean $playWhenReady;
    // Used only to find the seek index; the player's items come from the music source's
    // mediaItems, so both lists must share an order for the seek to land on $mediaItem.
    public final List<MediaMetadataCompat> $playlist;
    public final MusicService this$0;

    public PreparePlayerContinuation(MusicService musicService, List<MediaMetadataCompat> $playlist, MediaMetadataCompat $mediaItem, boolean $playWhenReady, Continuation<? super PreparePlayerContinuation> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = musicService;
        this.$playlist = $playlist;
        this.$mediaItem = $mediaItem;
        this.$playWhenReady = $playWhenReady;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        return (Continuation<Unit>) (Continuation) new PreparePlayerContinuation(this.this$0, this.$playlist, this.$mediaItem, this.$playWhenReady, (Continuation) $completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((PreparePlayerContinuation) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object receiverObject2) {


        ResultKt.throwOnFailure(receiverObject2);
        int curWindowIndex;
        // Without current metadata playback starts at item 0; otherwise the index is $mediaItem's
        // position, for example 1 for B in [A, B, C], and -1 when it is absent.
        if (this.this$0.currentMetadata == null) {
            curWindowIndex = 0;
        } else {
            Intrinsics.checkNotNullParameter(this.$playlist, "<this>");
            curWindowIndex = this.$playlist.indexOf(this.$mediaItem);
        }

        try {
            ExoPlayer exoPlayer = this.this$0.getExoPlayer();
            FirebaseMusicSource musicSource = this.this$0.getFirebaseMusicSource();
            DefaultDataSource.Factory dataSourceFactory = this.this$0.dataSourceFactory;
            if (dataSourceFactory == null) {
                // This throws, and the catch below takes that exception too, so an unset factory
                // leaves the player without a new source instead of failing.
                Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
                throw null;
            }
            exoPlayer.setMediaSource(musicSource.toMediaSources(dataSourceFactory));
            this.this$0.getExoPlayer().prepare();
        } catch (Exception e) {
        }

        // Runs even when loading failed, so the flag is applied in every case.
        this.this$0.getExoPlayer().setPlayWhenReady(this.$playWhenReady);
        try {
            // Any exception from seekTo is dropped, and the position stays as it was.
            this.this$0.getExoPlayer().seekTo(curWindowIndex, 0L);
        } catch (Exception e){}

        return Unit.INSTANCE;
    }
}
