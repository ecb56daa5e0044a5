/*
 * Runs as a coroutine body that stores a new playlist named from a text field. Each invoke builds
 * a fresh instance through create, carrying over the same text field and activity, then runs
 * invokeSuspend once with Unit. invokeSuspend reads the field's text, builds the shared Room
 * database on first use, and inserts the playlist through its playlist DAO. Nothing in it
 * suspends, so it finishes in one pass on whatever dispatcher launched it.
 */
package app.dialogs;

import android.content.Context;
import android.widget.EditText;

import kotlin.jvm.functions.Function2;
import model.Playlist;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.mp.musicplayer.room.MusicDatabase;
import com.mp.musicplayer.ui.MainActivity;

@DebugMetadata(c = "com.mp.musicplayer.ui.MainActivity$createNewPlaylist$3$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class CreatePlaylistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditText nameInput;
    public final MainActivity activity;

    public CreatePlaylistCoroutine(EditText editText, MainActivity mainActivity, Continuation<? super CreatePlaylistCoroutine> continuation) {
        // Arity 2 matches the scope-and-continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.nameInput = editText;
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((CreatePlaylistCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is ignored and only the continuation is new, so every copy shares the
        // same text field and activity.
        return (Continuation<Unit>) (Continuation) new CreatePlaylistCoroutine(this.nameInput, this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(obj);
        // The text is read when the coroutine runs, not when it was created, and nothing rejects
        // an empty field, so an empty name is stored as is.
        Playlist playlist = new Playlist(null, this.nameInput.getText().toString(), 0);
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // The database is built only while the shared static instance is still empty; later runs
        // reuse it, and the application context keeps it from holding the activity.
        if (MusicDatabase.instance == null) {
            RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), MusicDatabase.class, "Musicdatabase");
            // On a schema version change in either direction Room drops and recreates the tables
            // instead of failing, so stored playlists can be lost.
            builder.fallbackToDestructiveMigration();
            builder.fallbackToDestructiveMigrationOnDowngrade();
            MusicDatabase.instance = (MusicDatabase) builder.build();
        }
        MusicDatabase database = MusicDatabase.instance;
        Intrinsics.checkNotNull(database);
        database.playlistDao().insert(playlist);
        return Unit.INSTANCE;
    }
}
