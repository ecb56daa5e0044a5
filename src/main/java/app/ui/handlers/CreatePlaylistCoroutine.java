package app.ui.handlers;

import android.content.Context;
import android.widget.EditText;

import com.mp.musicplayer.room.MusicDatabase;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import model.Playlist;

@vc.e_2(c = "com.mp.musicplayer.ui.fragments.PlaylistFragment$createNewPlaylist$3$2", f = "PlaylistFragment.kt", l = {}, m = "invokeSuspend")
public final class CreatePlaylistCoroutine extends vc.h_2 implements ad.p_2 {
    public final EditText text;
    public final PlaylistFragment fragment;

    public CreatePlaylistCoroutine(EditText text, PlaylistFragment fragment, tc.d_2<? super CreatePlaylistCoroutine> continuation) {
        super(2, (tc.d_2) continuation);
        this.text = text;
        this.fragment = fragment;
    }

    @Override
    public final tc.d_2<rc.m_2> b(Object obj, tc.d_2<?> continuation) {
        // Builds a fresh copy bound to the given continuation. The text and fragment are shared,
        // not copied.
        return (tc.d_2<rc.m_2>) (tc.d_2) new CreatePlaylistCoroutine(this.text, this.fragment, (tc.d_2) continuation);
    }

    @Override
    public Object g(Object obj, Object obj2) {
        id.y_2 scope = (id.y_2) obj;
        tc.d_2 continuation = (tc.d_2) obj2;
        // Runs a new instance straight through. The body never suspends, so it returns the unit
        // value.
        CreatePlaylistCoroutine createPlaylistCoroutine = new CreatePlaylistCoroutine(this.text, this.fragment, continuation);
        rc.m_2 unit = rc.m_2.a;
        createPlaylistCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        s.b_2.i(obj);
        // The name is read when the body runs, not when the coroutine is created. An empty field
        // gives a playlist with an empty name.
        Playlist playlist = new Playlist(null, this.text.getText().toString(), 0);
        Context context = this.fragment.d0();
        j3.p_2.e(context, "context");
        // Builds the shared database instance on first use
        if (MusicDatabase.INSTANCE == null) {
            p1.y_2.a_2 databaseBuilder = p1.x_2.a(context.getApplicationContext(), MusicDatabase.class, "Musicdatabase");
            databaseBuilder.i = false;
            databaseBuilder.j = true;
            MusicDatabase.INSTANCE = (MusicDatabase) databaseBuilder.b();
        }
        MusicDatabase musicDatabase = MusicDatabase.INSTANCE;
        j3.p_2.b(musicDatabase);
        // Inserts even when a playlist with the same name already exists; nothing here checks for
        // duplicates.
        musicDatabase.playlistDao().insert(playlist);
        return rc.m_2.a;
    }
}
