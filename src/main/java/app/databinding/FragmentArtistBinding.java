package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding for R.layout.fragment_artist, written by hand; the artist tab binds the views and passes them in.
 */
public final class FragmentArtistBinding {
    public final ConstraintLayout root;
    public final ImageFilterView empty;
    public final RecyclerView recyclerView;
    public final TextView txtEmpty;

    /**
     * No lookups here: whatever views the caller passes, nulls included, are kept as given.
     */
    public FragmentArtistBinding(ConstraintLayout root, ImageFilterView empty, RecyclerView recyclerView, TextView txtEmpty) {
        this.root = root;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.txtEmpty = txtEmpty;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
