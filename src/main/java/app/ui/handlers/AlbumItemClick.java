/*
 * Handles a tap on an album item in the library screen. It records an analytics event when the
 * fragment's analytics instance exists, stores the tapped album name in shared app state, then
 * navigates to the album song list.
 */
package app.ui.handlers;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import state.AppState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mp.musicplayer.ui.fragments.LibraryFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.Objects;

public final class AlbumItemClick extends Lambda<Object>
        implements Function1<Object, Object> {
    public final LibraryFragment this$0;

    public AlbumItemClick(LibraryFragment libraryfragment) {
        super(1);
        this.this$0 = libraryfragment;
    }

    /**
     * Generic entry point: it casts the argument to String, so any other type throws
     * ClassCastException, and it always returns Unit.
     */
    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String s) {
        Intrinsics.checkNotNullParameter(s, "it");
        LibraryFragment fragment = this$0;
        Objects.requireNonNull(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("album_item_clicked", "album_item_clicked");
        FirebaseAnalytics analytics = fragment.firebaseAnalytics;
        if (analytics != null) {
            analytics.logEvent("album_item_clicked", bundle);
        }

        // Set before navigating, so the selection is already in place when the album list
        // destination opens.
        AppState.selectedAlbum.setValue(s);
        NavHostFragment.findNavController(this$0).navigate(R.id.albumMusicListFragment, null);
    }
}
