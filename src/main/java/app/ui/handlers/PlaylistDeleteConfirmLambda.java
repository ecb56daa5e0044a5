/*
 * Handles a Boolean answer for a PlaylistFragment: true launches PlaylistDeleteFileAction for that
 * fragment in a background coroutine, and false does nothing.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import java.util.Objects;

public final class PlaylistDeleteConfirmLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PlaylistFragment fragment;

    public PlaylistDeleteConfirmLambda(PlaylistFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object in) {
        // Unboxing throws for a null argument, and a non-Boolean argument fails the cast.
        boolean isChecked = (Boolean) in;
        if(isChecked) {
            PlaylistFragment fragment = this.fragment;
            // requireNonNull throws before anything is launched if the fragment reference is null.
            Objects.requireNonNull(fragment);

            // Launches the deletion on a Dispatchers.IO scope.
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new PlaylistDeleteFileAction(fragment).invoke(continuation));
        }
        return kotlin.Unit.INSTANCE;
    }
}
