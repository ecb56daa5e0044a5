/*
 * Seeks the playing track when the user lets go of the seek bar. The fragment's isReady flag is
 * cleared while the thumb is dragged and set again once the seek has been sent.
 */
package app.ui.handlers;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

public final class MusicPlayingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayingFragment fragment;

    public MusicPlayingSeekBarListener(MusicPlayingFragment musicPlayingFragment) {
        this.fragment = musicPlayingFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.fragment.isReady = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar != null) {
            MainViewModel model = this.fragment.getMainViewModel();
            // The bar's progress is sent as the seek position, which TransportControls.seekTo
            // treats as milliseconds. With a null seekBar nothing is sent and isReady stays false.
            long position = seekBar.getProgress();
            model.getMusicServiceConnection().getTransportControls().seekTo(position);
            this.fragment.isReady = true;
        }
    }
}
