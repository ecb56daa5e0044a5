/*
 * Runs as a coroutine body that rebuilds a FirebaseMusicSource's mediaItems from the shared
 * AppState queue, and fills the queue from AppState.defaultSongs when it is empty. create copies
 * the captured refresh flag and source into a fresh instance, and invoke creates one and runs
 * invokeSuspend, which does all the work in one step with no suspension. State changes go through
 * FirebaseMusicSource.setState, so the closing change to 3 notifies that source's listeners.
 */
package musicplayer;

import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import model.SongModel;

import state.AppState;

/* compiled from: FirebaseMusicSource.kt */
@DebugMetadata(c = "com.mp.musicplayer.mediasession.exoplayer.FirebaseMusicSource$fetchMediaData$2", f = "FirebaseMusicSource.kt", l = {  }, m = "invokeSuspend")
public final class FetchMediaDataContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // When false, mediaItems is replaced without any state change, so no listener is notified.
    public final boolean $forceRefresh;
    public final FirebaseMusicSource this$0;

    public FetchMediaDataContinuation(boolean forceRefresh, FirebaseMusicSource receiverFirebaseMusicSource, Continuation<? super FetchMediaDataContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$forceRefresh = forceRefresh;
        this.this$0 = receiverFirebaseMusicSource;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FetchMediaDataContinuation(this.$forceRefresh, this.this$0, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((FetchMediaDataContinuation) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Builds the metadata list from AppState.queueList. With forceRefresh, the state is 2 during the
    // build and 3 afterwards.
    @Override
    public final Object invokeSuspend(Object receiverObject2) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(receiverObject2);
        if (this.$forceRefresh) {
            FirebaseMusicSource.setState(this.this$0, 2);
        }
        // list is the same object as AppState.queueList, so defaults added below are seen by the loop.
        List<SongModel> list = AppState.queueList;
        // AppState.queueList must be an ArrayList here, or the casts throw ClassCastException.
        if (list.isEmpty()) {
            ((ArrayList)list).clear();
            ((ArrayList)AppState.queueList).addAll(AppState.defaultSongs);
        }

        try {
            // Sized to the queue with one entry per song; for example, an empty queue and two
            // default songs make the queue those two songs and give two entries.
            ArrayList<MediaMetadataCompat> arrayList=new ArrayList<>(list.size());
            for (SongModel song : list) {
                MediaMetadataCompat metadata = null;
                // A song with a null mediaId still adds a null entry, so entry i stays song i of
                // the queue.
                if (song.mediaId != null) {
                    Log.i("checkTaG", Intrinsics.stringPlus("fetchMediaData: ", song));

                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

                    builder.putString("android.media.metadata.MEDIA_ID", song.mediaId);
                    builder.putString("android.media.metadata.TITLE", song.title);
                    builder.putString("android.media.metadata.DISPLAY_TITLE", song.title);
                    builder.putString("android.media.metadata.MEDIA_URI", song.path);
                    builder.putString("android.media.metadata.DISPLAY_SUBTITLE", song.artist);
                    MediaMetadataCompat mediaMetadataCompat = builder.build();
                    metadata = mediaMetadataCompat;

                }

                arrayList.add(metadata);
            }
            FirebaseMusicSource firebaseMusicSource = this.this$0;
            Objects.requireNonNull(firebaseMusicSource);
            // The new list replaces mediaItems only after the loop finishes; an exception leaves
            // the previous list in place, and with forceRefresh the state still becomes 3.
            firebaseMusicSource.mediaItems = arrayList;
        } catch (Exception e) {
        }

        if (this.$forceRefresh) {
            FirebaseMusicSource.setState(this.this$0, 3);
        }
        return Unit.INSTANCE;
    }
}
