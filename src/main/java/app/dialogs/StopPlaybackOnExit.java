package app.dialogs;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.MainActivity;
import gc.AppState;

import java.util.ArrayList;

/**
 * Runs after a song is deleted; the integer argument is ignored.
 */
public final class StopPlaybackOnExit extends bd.e_2 implements ad.l_2 {
	public final MainActivity activity;
	public final ad.l_2<Integer, rc.m_2> callback;
	public StopPlaybackOnExit(MainActivity mainActivity, ad.l_2<? super Integer, rc.m_2> function1) {
		super(1);
		this.activity = mainActivity;
		this.callback = (ad.l_2<Integer, rc.m_2>) function1;
	}

	// Stops playback once no songs are left.
	@Override
	public Object a(Object obj) {
		((Number) obj).intValue();
        AppState appState = AppState.INSTANCE;
        // Only when the library is empty does playback get torn down.
        if (((ArrayList) AppState.songs).isEmpty()) {
			AppState.isLoading.i(Boolean.TRUE);
            MainViewModel model = activity.viewModel;
            // A missing viewModel throws instead of continuing.
            if (model != null) {
                model.pause();
            } else {
                j3.p_2.i("viewModel");
                throw null;
            }

            MusicService service = MusicService.getInstance();
            // Teardown steps throw freely; any failure skips the rest of them silently.
            try {
                service.getMusicNotificationManager().hideNotification();
                l8.a_2.b(service.serviceScope, null, 1);
                service.getExoPlayer().o();
                // The event listener is removed before stop so stopping raises no callbacks into
                // it.
                service.getExoPlayer().L(service.getMusicPlayerEventListener());
                service.getExoPlayer().stop();
            } catch (Exception unused) {
            }

            MainViewModel model1 = activity.viewModel;
            if (model1 != null) {
                // Clears the current item so the UI no longer shows the deleted song.
                model1.currentMediaItem.i(null);
            } else {
                j3.p_2.i("viewModel");
                throw null;
            }
		}

		// The callback always runs with 0, even when songs remain.
		callback.a(0);

		return rc.m_2.a;
	}

}
