/*
 * Binds the playlist screen layout: a list, an empty-state text, a LinearLayout container and a
 * create icon under a FrameLayout root. The three static entry points all end in bind, the only
 * place the fields get values.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.fragment_playlist_mp, written by hand: the views this screen's code reads.
 */
public final class FragmentPlaylistBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView txtEmpty;
    public final LinearLayout mainCon;
    public final ImageView iconCreate;

    private FragmentPlaylistBinding(FrameLayout rootView, RecyclerView recyclerView, TextView txtEmpty, LinearLayout mainCon, ImageView iconCreate) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.txtEmpty = txtEmpty;
        this.mainCon = mainCon;
        this.iconCreate = iconCreate;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentPlaylistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_playlist_mp, parent, false);
        // addView attaches root with the layout params that inflate generated from parent, so the
        // root keeps the sizes from its XML.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentPlaylistBinding bind(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        TextView txtEmpty = root.findViewById(R.id.txtEmpty);
        LinearLayout mainCon = root.findViewById(R.id.mainCon);
        ImageView iconCreate = root.findViewById(R.id.iconCreate);
        // The cast needs a FrameLayout root. Each lookup searches root and all its descendants, so
        // the four views may sit at any depth under it.
        return new FragmentPlaylistBinding((FrameLayout) root, recyclerView, txtEmpty, mainCon, iconCreate);
    }
}
