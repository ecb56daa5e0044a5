/*
 * Shows the artist list from shared app state, or an empty-state image and text when there are no
 * artists. The view is inflated and bound by hand. The list is built once on view creation and
 * rebuilt in onStart when it was never built or is empty. Taps on an artist go through
 * ArtistItemClick, which opens that artist's songs.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ArtistAdapter;
import state.AppState;
import app.databinding.FragmentArtistBinding;
import kotlin.jvm.internal.Intrinsics;
import model.Artist;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.List;

import kotlin.Unit;

public final class ArtistFragment extends androidx.fragment.app.Fragment {

    /**
     * Set in onCreateView; every later read goes through a null check that throws if it is still
     * unset.
     */
    public FragmentArtistBinding binding;

    /**
     * Created only by setupList when the artist list is not empty, so it stays null while the list
     * is empty.
     */
    public ArtistAdapter adapter;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = getLayoutInflater().inflate(R.layout.fragment_artist, (ViewGroup) null, false);
        // i always holds the id of the view being looked up, so a failed lookup is reported by
        // that view's resource name.
        int i = R.id.empty;
        ImageFilterView imageFilterView = (ImageFilterView) inflate.findViewById(R.id.empty);
        if (imageFilterView != null) {
            i = R.id.recyclerVeiw;
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerVeiw);
            if (recyclerView != null) {
                i = R.id.txt_empty;
                TextView textView = (TextView) inflate.findViewById(R.id.txt_empty);
                if (textView != null) {
                    // All three views were found; binding must exist before setupList, which reads
                    // it.
                    this.binding = new FragmentArtistBinding((ConstraintLayout) inflate, imageFilterView, recyclerView, textView);
                    setupList();
                    requireContext().getSharedPreferences("Musicplayer", Context.MODE_PRIVATE);

                    // Logging is skipped when the fragment is not attached; otherwise the activity
                    // is cast to MainActivity to log the event.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((MainActivity) activity).logFirebaseEvent("artistfragment_oncreate");
                    }

                    FragmentArtistBinding fragmentArtistBinding = this.binding;
                    if (fragmentArtistBinding == null) {
                        // This call throws, so the null assignment after it never runs; the same
                        // pattern repeats wherever binding is read.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        fragmentArtistBinding = null;
                    }

                    ConstraintLayout root = fragmentArtistBinding.root;
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");

                    return (View) root;
                }
            }
        }
        // Example: if the RecyclerView is absent, i holds its id and the exception names that
        // view.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStart() {
        // needsRebuild stays true when the adapter holds no artists, forcing a rebuild.
        boolean needsRebuild = true;
        super.onStart();
        // Reload when the list was never built or came back empty
        if (adapter != null) {
            if (getAdapter().artists.size() > 0) {
                needsRebuild = false;
            }
            if (needsRebuild) {
                setupList();
            }
        } else {
            setupList();
        }
    }

    /**
     * Returns the adapter, or throws when setupList has not created one yet, as happens while the
     * artist list is empty.
     */
    public final ArtistAdapter getAdapter() {
        ArtistAdapter artistAdapter = adapter;
        if (artistAdapter != null) {
            return artistAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
       return null;
   }

    public final void setupList() {
        // Read at each call, so a rebuild picks up the list currently held in shared state.
        List<Artist> artists = AppState.artists;

        FragmentArtistBinding fragmentArtistBinding = null;
        // On an empty list the adapter is never created and the RecyclerView keeps any earlier
        // adapter; the empty views are made visible here and hidden again once artists are present.
        if (artists.isEmpty()) {
            FragmentArtistBinding fragmentArtistBinding2 = binding;
            if (fragmentArtistBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentArtistBinding2 = null;
            }

            ((ImageFilterView) (Object) fragmentArtistBinding2.empty).setVisibility(View.VISIBLE);
            FragmentArtistBinding fragmentArtistBinding3 = binding;
            if (fragmentArtistBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                fragmentArtistBinding = fragmentArtistBinding3;
            }

            ((TextView) (Object) fragmentArtistBinding.txtEmpty).setVisibility(View.VISIBLE);
            return;
        }

        // Each rebuild makes a new click handler and a new adapter; the lambda only forwards the
        // tapped name to the handler.
        ArtistItemClick onClick = new ArtistItemClick(this);
        adapter = new ArtistAdapter(artists, name -> { onClick.invoke(name); return Unit.INSTANCE; });

        requireContext();
        // Vertical and not reversed, so artists appear top to bottom in adapter order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);

        FragmentArtistBinding fragmentArtistBinding4 = binding;
        if (fragmentArtistBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentArtistBinding4 = null;
        }

        RecyclerView recyclerView = fragmentArtistBinding4.recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        FragmentArtistBinding fragmentArtistBinding5 = binding;
        if (fragmentArtistBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentArtistBinding5 = null;
        }

        // Attaching the new adapter replaces any adapter set by an earlier call.
        fragmentArtistBinding5.recyclerView.setAdapter(getAdapter());
        ((ImageFilterView) (Object) fragmentArtistBinding5.empty).setVisibility(View.GONE);
        ((TextView) (Object) fragmentArtistBinding5.txtEmpty).setVisibility(View.GONE);
        // Makes the RecyclerView redraw all rows from the new adapter.
        getAdapter().notifyDataSetChanged();
    }
}
