/*
 * Inserts a new playlist into the Room-backed MusicDatabase as a coroutine body, naming it with
 * the text in an EditText. The coroutine machinery calls create or invoke to get a fresh instance
 * that carries the same EditText and fragment. invokeSuspend then does all the work in one pass
 * without suspending. The database is built here on demand and shared afterwards through the
 * static MusicDatabase.instance field.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.EditText;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import com.mp.musicplayer.room.MusicDatabase;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import model.Playlist;

@DebugMetadata(c = "com.mp.musicplayer.ui.fragments.PlaylistFragment$createNewPlaylist$3$2", f = "PlaylistFragment.kt", l = {}, m = "invokeSuspend")
public final class CreatePlaylistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditText text;
    public final PlaylistFragment fragment;

    public CreatePlaylistCoroutine(EditText text, PlaylistFragment fragment, Continuation<? super CreatePlaylistCoroutine> continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, (Continuation) continuation);
        this.text = text;
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreatePlaylistCoroutine(this.text, this.fragment, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Each run gets a new instance with its own continuation; the result of its invokeSuspend
        // is discarded and Unit is returned.
        CreatePlaylistCoroutine createPlaylistCoroutine = new CreatePlaylistCoroutine(this.text, this.fragment, continuation);
        Unit unit = Unit.INSTANCE;
        createPlaylistCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so nothing is inserted in that
        // case.
        ResultKt.throwOnFailure(obj);
        // The name is read from the EditText when the body runs, not when the coroutine was
        // created; the null first argument and the 0 go to Playlist as they stand.
        Playlist playlist = new Playlist(null, this.text.getText().toString(), 0);
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // Builds the shared database instance on first use
        if (MusicDatabase.instance == null) {
            RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), MusicDatabase.class, "Musicdatabase");
            // With these two fallbacks, Room drops and recreates the tables when the schema
            // version changes without a migration, in either direction, and stored playlists are
            // lost.
            databaseBuilder.fallbackToDestructiveMigration();
            databaseBuilder.fallbackToDestructiveMigrationOnDowngrade();
            MusicDatabase.instance = (MusicDatabase) databaseBuilder.build();
        }
        MusicDatabase musicDatabase = MusicDatabase.instance;
        Intrinsics.checkNotNull(musicDatabase);
        musicDatabase.playlistDao().insert(playlist);
        return Unit.INSTANCE;
    }
}
