/*
 * Keeps the long-press fragment's songList in step with the adapter's selection. On each change it
 * logs an analytics event when an activity is attached. It then adds the song when the selection
 * string is "selected" and removes it for any other value, including null.
 */
package app.ui.handlers;

import androidx.fragment.app.FragmentActivity;

import app.adapters.SelectableSongAdapter;

import model.SongModel;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.LongPressedFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LongPressSelectionListener implements SelectableSongAdapter.SelectionListener {
    public final LongPressedFragment fragment;

    public LongPressSelectionListener(LongPressedFragment longPressedFragment) {
        this.fragment = longPressedFragment;
    }

    @Override
    public void onSelectionChanged(SongModel model, String selection) {
        // A null model throws here, before anything is logged or changed.
        Intrinsics.checkNotNullParameter(model, "model");
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("long_clicked");
        }
        if (Intrinsics.areEqual(selection, "selected")) {
            this.fragment.songList.add(model);
        } else {
            this.fragment.songList.remove(model);
        }
    }
}
