/*
 * Renames the playlist held in AppState.currentPlaylist to the text of an Editable, as a coroutine
 * body that runs against the shared MusicDatabase. create and invoke produce fresh instances
 * carrying the same fragment and Editable. invokeSuspend builds the database on first use and then
 * makes one updateName call without suspending.
 */
package app.ui.handlers;

import android.content.Context;
import android.text.Editable;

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

import app.dao.PlaylistDao;
import model.Playlist;
import state.AppState;

@DebugMetadata(c = "com.mp.musicplayer.ui.fragments.PlaylistFragment$showRenamePlaylist$3$2", f = "PlaylistFragment.kt", l = {}, m = "invokeSuspend")
public final class RenamePlaylistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaylistFragment fragment;
    public final Editable editable;

    public RenamePlaylistCoroutine(PlaylistFragment fragment, Editable editable, Continuation<? super RenamePlaylistCoroutine> cont) {
        // Arity 2 matches the (scope, continuation) arguments of invoke.
        super(2, (Continuation) cont);
        this.fragment = fragment;
        this.editable = editable;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RenamePlaylistCoroutine(this.fragment, this.editable, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Runs a fresh instance to completion and returns Unit whatever its result.
        RenamePlaylistCoroutine coroutine = new RenamePlaylistCoroutine(this.fragment, this.editable, continuation);
        Unit val = Unit.INSTANCE;
        coroutine.invokeSuspend(val);
        return val;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any database work.
        ResultKt.throwOnFailure(obj);
        Context mcontext = this.fragment.requireContext();
        Intrinsics.checkNotNullParameter(mcontext, "context");
        // Builds the shared database instance on first use
        if (MusicDatabase.instance == null) {
            RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(mcontext.getApplicationContext(), MusicDatabase.class, "Musicdatabase");
            // Room's destructive fallbacks drop and recreate the tables on a schema upgrade that
            // has no migration, and on any downgrade.
            databaseBuilder.fallbackToDestructiveMigration();
            databaseBuilder.fallbackToDestructiveMigrationOnDowngrade();
            MusicDatabase.instance = (MusicDatabase)databaseBuilder.build();
        }
        MusicDatabase musicDatabase = MusicDatabase.instance;
        Intrinsics.checkNotNull(musicDatabase);

        PlaylistDao playlistDao = musicDatabase.playlistDao();
        // The new name is read from the Editable when the body runs, so edits made after launch
        // but before this line are included.
        String newName = this.editable.toString();
        // The playlist is whatever currentPlaylist holds at this moment, not at launch.
        Playlist value = AppState.currentPlaylist.getValue();

        Integer playlistId;
        if(value == null) {
            playlistId = null;
        } else {
            playlistId = value.id;
        }

        // With no current playlist, or one whose id is null, a NullPointerException is thrown here
        // and nothing is renamed.
        Intrinsics.checkNotNull(playlistId);
        playlistDao.updateName(newName, playlistId);
        return Unit.INSTANCE;
    }
}
