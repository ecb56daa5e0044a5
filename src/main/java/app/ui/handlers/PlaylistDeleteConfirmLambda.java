package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import java.util.Objects;

/**
 * Runs the playlist file deletion in the background only when the confirmation is true.
 */
public final class PlaylistDeleteConfirmLambda extends bd.e_2 implements ad.l_2 {
    public final PlaylistFragment fragment;

    public PlaylistDeleteConfirmLambda(PlaylistFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object a(Object in) {
        // A null argument throws NullPointerException on unboxing.
        boolean isChecked = (Boolean) in;
        if(isChecked) {
            PlaylistFragment fragment = this.fragment;
            int deaultIndex = PlaylistFragment.DEFAULT_INDEX;
            Objects.requireNonNull(fragment);

            // Launches the deletion on the id.f0_2.b dispatcher scope.
            ld.a_2.a(l8.a_2.a(id.f0_2.b), null, 0, new PlaylistDeleteFileAction(fragment, null), 3, null);
        }
        return rc.m_2.a;
    }
}
