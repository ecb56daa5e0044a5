/*
 * Click listener for two views of the playlist screen, chosen by mode. Both paths log a distinct
 * event through the hosting activity when attached and then open the new playlist dialog, so they
 * differ only in the event name.
 */
package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

public final class PlaylistClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaylistFragment fragment;

    public PlaylistClickListener(PlaylistFragment playlistfragment, int mode) {
        this.mode = mode;
        this.fragment = playlistfragment;
    }

    @Override
    public final void onClick(View view) {
        // Any non-zero mode, negative ones included, takes the create icon path.
        switch (mode) {
            case 0:  playlistfragment$mainCon();  break;
            default: playlistfragment$iconCreate(); break;
        }
    }

    // Mode 0: the main container was clicked
    private void playlistfragment$mainCon() {
        PlaylistFragment this$0 = fragment;
        // Throws on a null fragment before anything is logged.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_maincon");
        }
        // Opens the dialog whether or not the event was logged.
        this$0.showNewPlaylistDialog();
    }

    // Other modes: the create icon was clicked
    private void playlistfragment$iconCreate() {
        PlaylistFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_iconcreate");
        }
        // Same dialog as the main container path.
        this$0.showNewPlaylistDialog();
    }
}
