/*
 * One-argument function run after a song is deleted through ResultCallback. When AppState.songs is
 * empty it marks loading, pauses the view model, tears down MusicService's notification, coroutine
 * scope and player, and clears the current media item. In every case it then calls the stored
 * callback with 0.
 */
package app.dialogs;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.MainActivity;
import state.AppState;

import java.util.ArrayList;

public final class StopPlaybackOnExit extends Lambda<Object> implements Function1<Object, Object> {
	public final MainActivity activity;
	public final Function1<Integer, Unit> callback;
	public StopPlaybackOnExit(MainActivity mainActivity, Function1<? super Integer, Unit> function1) {
		super(1);
		this.activity = mainActivity;
		this.callback = (Function1<Integer, Unit>) function1;
	}

	// Stops playback once no songs are left.
	@Override
	public Object invoke(Object obj) {
		((Number) obj).intValue();
        // AppState.songs must be an ArrayList for this cast; teardown runs only when the list is
        // empty, otherwise only the callback below runs.
        if (((ArrayList) AppState.songs).isEmpty()) {
			AppState.isLoading.setValue(Boolean.TRUE);
            MainViewModel model = activity.viewModel;
            if (model != null) {
                model.pause();
            } else {
                // A viewModel that is not yet set raises Kotlin's uninitialized property error;
                // the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            MusicService service = MusicService.getInstance();
            // All service steps share one try, so the first failure, for example on a null
            // instance from getInstance, silently skips the rest of the teardown.
            try {
                service.getMusicNotificationManager().hideNotification();
                CoroutineScopeKt.cancel(service.serviceScope, null);
                service.getExoPlayer().pause();
                // The listener is removed before stop, so the stop itself is not reported to the
                // service's event listener.
                service.getExoPlayer().removeListener(service.getMusicPlayerEventListener());
                service.getExoPlayer().stop();
            } catch (Exception unused) {
            }

            MainViewModel model1 = activity.viewModel;
            if (model1 != null) {
                // Clearing the current item leaves the view model with no song selected after the
                // list empties.
                model1.currentMediaItem.setValue(null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
		}

		// The callback always receives 0, whatever number was passed in.
		callback.invoke(0);

		return Unit.INSTANCE;
	}

}
