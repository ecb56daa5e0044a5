/*
 * Callback that moves from the splash screen to the main screen when it receives the string
 * "impression" or an empty string; any other value is ignored.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import com.mp.musicplayer.ui.fragments.SplashFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import androidx.navigation.NavDestination;

import kotlin.Unit;

public final class SplashNavigationAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final SplashFragment fragment;

    public SplashNavigationAction(SplashFragment splashFragment) {
        super(1);
        this.fragment = splashFragment;
    }

    @Override
    public Unit invoke(String value) {
        String it = value;
        Intrinsics.checkNotNullParameter(it, "it");
        if (Intrinsics.areEqual(it, "impression") || Intrinsics.areEqual(it, "")) {
            Objects.requireNonNull(this.fragment);
            // Any navigation error is swallowed, such as findNavController throwing when the
            // fragment is not inside a navigation host.
            try {
                NavDestination currentDestination = NavHostFragment.findNavController(this.fragment).getCurrentDestination();
                // Navigation runs only while the splash is still the current destination. A
                // repeated callback after the move does nothing, rather than failing on an action
                // the new destination lacks.
                if (currentDestination != null && currentDestination.getId() == R.id.splashFragment) {
                    NavHostFragment.findNavController(this.fragment).navigate(R.id.action_splashFragment_to_mainFragment, null);
                }
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
