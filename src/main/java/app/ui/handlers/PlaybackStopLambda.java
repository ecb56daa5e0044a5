/*
 * A Function1 that receives a number and shuts playback down once AppState.SONGS_LIST is empty. It
 * sets the empty-list flag, pauses through the fragment's MainViewModel, stops the MusicService
 * player and clears the current media item. When songs are left it does nothing and returns Unit.
 */
package app.ui.handlers;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.fragments.LongPressedFragment;

import java.util.ArrayList;

import state.AppState;

public final class PlaybackStopLambda extends Lambda<Object> implements Function1<Object, Object> {
    public final LongPressedFragment fragment;

    public PlaybackStopLambda(LongPressedFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object in) {
        int it = ((Number)in).intValue();
        // Stops the player and clears the current item once no songs are left
        if(((ArrayList) AppState.SONGS_LIST).isEmpty()) {
            AppState.songsListEmpty.setValue(Boolean.TRUE);
            MainViewModel mainViewModel = fragment.mainViewModel;
            // An unset mainViewModel throws UninitializedPropertyAccessException after
            // songsListEmpty is set but before anything is paused.
            if(mainViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            mainViewModel.pause();

            MusicService instace = MusicService.getInstance();
            // Any failure here, including a null service instance, is swallowed so that
            // currentMediaItem is still cleared; the steps after the failing one are skipped.
            try {
                instace.getMusicNotificationManager().hideNotification();

                // The service scope is cancelled first; the player is then paused, detached from
                // its listener and stopped.
                CoroutineScopeKt.cancel(instace.serviceScope, null);
                instace.getExoPlayer().pause();
                instace.getExoPlayer().removeListener(instace.getMusicPlayerEventListener());
                instace.getExoPlayer().stop();
            } catch (Exception ex) {

            }

            MainViewModel mainViewModel2 = fragment.mainViewModel;
            if(mainViewModel2  == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            mainViewModel2.currentMediaItem.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
