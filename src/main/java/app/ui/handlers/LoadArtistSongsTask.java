/*
 * Refills the shared artist song list with every song whose artist equals the currently selected
 * artist. It runs as a coroutine body; invoke builds a fresh task and runs invokeSuspend directly,
 * so the whole scan finishes before invoke returns.
 */
package app.ui.handlers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import state.AppState;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import model.SongModel;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;

@DebugMetadata(
        c = "com.mp.musicplayer.ui.fragments.ArtistMusicListFragment$getArtistSongsList$1",
        f = "ArtistMusicListFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoadArtistSongsTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public LoadArtistSongsTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadArtistSongsTask(continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        LoadArtistSongsTask task = new LoadArtistSongsTask((Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs synchronously and returns Unit; nothing in the body suspends.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the task was resumed with a failure result.
        ResultKt.throwOnFailure(object);

        // Rebuild the song list of the currently selected artist
        ((ArrayList) AppState.artistSongs).clear();

        try {
            for (Object obj : AppState.songs) {
                SongModel song = (SongModel) obj;
                String artist = song.artist;

                // Read on every iteration, so a change of selection during the scan affects only
                // the songs after it.
                String selectedArtist = AppState.selectedArtist.getValue();

                // Null-safe equality: a song with no artist matches only when the selected artist
                // is also null.
                boolean equals = Intrinsics.areEqual(artist, selectedArtist);
                if (equals) {
                    ((ArrayList) AppState.artistSongs).add(song);
                }
            }
        } catch (Exception unused) {
        }

        return Unit.INSTANCE;
    }
}
