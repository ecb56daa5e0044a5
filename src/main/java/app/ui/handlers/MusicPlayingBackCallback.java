/*
 * Back-press callback, enabled from construction, that hands every back press to the player
 * fragment's navigateBack instead of the default back handling.
 */
package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;

import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

public final class MusicPlayingBackCallback extends OnBackPressedCallback {
    public final MusicPlayingFragment fragment;

    public MusicPlayingBackCallback(MusicPlayingFragment musicPlayingFragment) {
        super(true);
        this.fragment = musicPlayingFragment;
    }

    @Override
    public void handleOnBackPressed() {
        this.fragment.navigateBack();
    }
}
