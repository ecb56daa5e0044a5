/*
 * Gives the favourites screen direct handles to its FrameLayout root, its list and the empty-state
 * image and text. All of them are looked up once in bind, after either inflate overload creates
 * the view tree.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.favourite, written by hand: the views this screen's code reads.
 */
public final class FavouriteBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerVeiw;
    public final ImageView empty;
    public final TextView txtEmpty;

    private FavouriteBinding(FrameLayout rootView, RecyclerView recyclerVeiw, ImageView empty, TextView txtEmpty) {
        this.rootView = rootView;
        this.recyclerVeiw = recyclerVeiw;
        this.empty = empty;
        this.txtEmpty = txtEmpty;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FavouriteBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes from the XML are not turned into
        // layout params until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    public static FavouriteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.favourite, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FavouriteBinding bind(View root) {
        RecyclerView recyclerVeiw = root.findViewById(R.id.recyclerVeiw);
        ImageView empty = root.findViewById(R.id.empty);
        TextView txtEmpty = root.findViewById(R.id.txtEmpty);
        // root must be the FrameLayout at the top of R.layout.favourite, or the cast throws.
        // findViewById searches root and all its descendants, so the three ids must lie inside
        // this tree.
        return new FavouriteBinding((FrameLayout) root, recyclerVeiw, empty, txtEmpty);
    }
}
