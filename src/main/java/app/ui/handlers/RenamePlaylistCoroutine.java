package app.ui.handlers;

import android.content.Context;
import android.text.Editable;

import com.mp.musicplayer.room.MusicDatabase;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import app.dao.PlaylistDao;
import model.Playlist;
import state.AppState;

@vc.e_2(c = "com.mp.musicplayer.ui.fragments.PlaylistFragment$showRenamePlaylist$3$2", f = "PlaylistFragment.kt", l = {}, m = "invokeSuspend")
public final class RenamePlaylistCoroutine extends vc.h_2 implements ad.p_2 {
    public final PlaylistFragment fragment;
    public final Editable editable;

    public RenamePlaylistCoroutine(PlaylistFragment fragment, Editable editable, tc.d_2<? super RenamePlaylistCoroutine> cont) {
        super(2, (tc.d_2) cont);
        this.fragment = fragment;
        this.editable = editable;
    }

    @Override
    public final tc.d_2<rc.m_2> b(Object value, tc.d_2<?> completion) {
        // Builds a fresh copy bound to the given continuation.
        return (tc.d_2<rc.m_2>) (tc.d_2) new RenamePlaylistCoroutine(this.fragment, this.editable, (tc.d_2) completion);
    }

    @Override
    public Object g(Object obj, Object obj2) {
        id.y_2 scope = (id.y_2) obj;
        tc.d_2 continuation = (tc.d_2) obj2;
        // Runs a new instance straight through; the body never suspends.
        RenamePlaylistCoroutine coroutine = new RenamePlaylistCoroutine(this.fragment, this.editable, continuation);
        rc.m_2 val = rc.m_2.a;
        coroutine.j(val);
        return val;
    }

    @Override
    public final Object j(Object obj) {
        s.b_2.i(obj);
        Context mcontext = this.fragment.d0();
        j3.p_2.e(mcontext, "context");
        // Builds the shared database instance on first use
        if (MusicDatabase.INSTANCE == null) {
            p1.y_2.a_2 databaseBuilder = p1.x_2.a(mcontext.getApplicationContext(), MusicDatabase.class, "Musicdatabase");
            databaseBuilder.i = false;
            databaseBuilder.j = true;
            MusicDatabase.INSTANCE = (MusicDatabase)databaseBuilder.b();
        }
        MusicDatabase musicDatabase = MusicDatabase.INSTANCE;
        j3.p_2.b(musicDatabase);

        PlaylistDao playlistDao = musicDatabase.playlistDao();
        // The text is read when the body runs, so edits made after launch are included.
        String newName = this.editable.toString();
        AppState appState = AppState.INSTANCE;
        // Reads the current playlist when the body runs, not when the coroutine was created.
        Playlist value = AppState.currentPlaylist.d();

        Integer playlistId;
        if(value == null) {
            playlistId = null;
        } else {
            playlistId = value.id;
        }

        // Throws if there is no current playlist or it has no id.
        j3.p_2.b(playlistId);
        playlistDao.rename(newName, playlistId);
        return rc.m_2.a;
    }
}
