/*
 * Shows the song-options UI for the view model's current media item. A null item makes
 * checkNotNull throw, and a value that is not a SongModel fails the cast. Either exception, and
 * any thrown by showSongOptions, is swallowed, so nothing is shown and Unit is still returned.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import model.SongModel;

import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class PlayCurrentSongAction extends Lambda<Unit> implements Function0<Unit> {

    public final MusicPlayingFragment fragment;

    public PlayCurrentSongAction(MusicPlayingFragment musicPlayingFragment) {
        super(0);
        this.fragment = musicPlayingFragment;
    }

    @Override
    public Unit invoke() {
        try {
            Object currentSong = this.fragment.getMainViewModel().currentMediaItem.getValue();
            Intrinsics.checkNotNull(currentSong);
            this.fragment.showSongOptions((SongModel) currentSong);
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
