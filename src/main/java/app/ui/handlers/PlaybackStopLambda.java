package app.ui.handlers;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.fragments.LongPressedFragment;

import java.util.ArrayList;

import state.AppState;

/**
 * After an item is removed, checks whether the song list is now empty; the int argument is not
 * used.
 */
public final class PlaybackStopLambda extends bd.e_2 implements ad.l_2 {
    public final LongPressedFragment fragment;

    public PlaybackStopLambda(LongPressedFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object a(Object in) {
        int it = ((Number)in).intValue();
        // Stops the player and clears the current item once no songs are left
        if(((ArrayList) AppState.SONGS_LIST).isEmpty()) {
            // Signals the empty list before playback is stopped.
            AppState.songsListEmpty.i(Boolean.TRUE);
            MainViewModel mainViewModel = fragment.mainViewModel;
            if(mainViewModel == null) {
                j3.p_2.i("viewModel");
                throw null;
            }
            mainViewModel.pause();

            MusicService instace = MusicService.getInstance();
            // Teardown errors, including a null service instance, are swallowed so the current
            // item is still cleared.
            try {
                instace.getMusicNotificationManager().a();

                // The service scope is cancelled before the player listener is removed and the
                // player stopped.
                l8.a_2.b(instace.serviceScope, null, 1);
                instace.getExoPlayer().o();
                instace.getExoPlayer().L(instace.getMusicPlayerEventListener());
                instace.getExoPlayer().stop();
            } catch (Exception ex) {

            }

            MainViewModel mainViewModel2 = fragment.mainViewModel;
            if(mainViewModel2  == null) {
                j3.p_2.i("viewModel");
                throw null;
            }
            // Clearing the current item lets observers reset the now-playing UI.
            mainViewModel2.currentMediaItem.i(null);
        }
        return rc.m_2.a;
    }
}
