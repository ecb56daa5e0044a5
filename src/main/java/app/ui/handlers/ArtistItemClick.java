/*
 * Handles a tap on an artist row. It logs an event through the hosting activity when attached,
 * stores the artist name in shared state, and navigates to the artist song list.
 */
package app.ui.handlers;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import state.AppState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

public final class ArtistItemClick extends Lambda<Object>
        implements Function1<Object, Object> {
    public final ArtistFragment this$0;

    public ArtistItemClick(ArtistFragment fragment) {
        super(1);
        this.this$0 = fragment;
    }

    /**
     * Casts the argument to String and always returns Unit; a non-String argument throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        FragmentActivity activity = this.this$0.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("artistfragment_artist_item_clicked");
        }
        // Stored before navigating, so the selection is ready when the artist song list opens;
        // LoadArtistSongsTask filters songs by this value.
        AppState.selectedArtist.setValue(str);
        NavHostFragment.findNavController(this.this$0).navigate(R.id.artistMusicListFragment3, null);
    }
}
