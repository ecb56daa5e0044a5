/*
 * Holds direct references to the views of one inflated long-press layout, so callers read them
 * without repeated lookups. inflate creates the layout and hands it to bind, which finds each view
 * by id once and stores it in a final field.
 */
package ub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.long_pressed, written by hand: the views this screen's code reads.
 */
public final class LongPressedBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be one.
     */
    public final LinearLayout rootView;
    public final ImageView btnBack;
    public final ImageView btnShare;
    public final ImageView btnPlaylist;
    public final ImageView btnDelete;
    public final RecyclerView recyclerView;

    private LongPressedBinding(LinearLayout rootView, ImageView btnBack, ImageView btnShare, ImageView btnPlaylist, ImageView btnDelete, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnShare = btnShare;
        this.btnPlaylist = btnPlaylist;
        this.btnDelete = btnDelete;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout parameters written on the root element in the layout are not
     * applied.
     */
    public static LongPressedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LongPressedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards when asked; with attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.long_pressed, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LongPressedBinding bind(View root) {
        // A view whose id is absent from the layout leaves its field null.
        ImageView btnBack = root.findViewById(R.id.btnBack);
        ImageView btnShare = root.findViewById(R.id.btnShare);
        ImageView btnPlaylist = root.findViewById(R.id.btnPlaylist);
        ImageView btnDelete = root.findViewById(R.id.btnDelete);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        return new LongPressedBinding((LinearLayout) root, btnBack, btnShare, btnPlaylist, btnDelete, recyclerView);
    }
}
