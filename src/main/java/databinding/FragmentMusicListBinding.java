package databinding;

import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layouts.SubbarBinding;
import p9.NativeContainerBinding;

/**
 * View binding shared by the album, artist and folder song lists, written by hand; the screens bind their own
 * layout and pass the views in, variant telling which screen it is.
 */
public final class FragmentMusicListBinding {
    /**
     * The fields are final and set only in the constructor. Nothing is looked up or checked, so a
     * null passed in stays null.
     */
    public final ConstraintLayout rootView;
    public final ImageFilterView empty;
    public final RecyclerView recyclerView;
    public final SubbarBinding subbar;
    public final NativeContainerBinding topbarNativeContainer;
    public final TextView txtEmpty;
    public final int variant;

    public FragmentMusicListBinding(ConstraintLayout rootView, ImageFilterView empty, RecyclerView recyclerView, SubbarBinding subbar,
            NativeContainerBinding topbarNativeContainer, TextView txtEmpty, int variant) {
        this.rootView = rootView;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.subbar = subbar;
        this.topbarNativeContainer = topbarNativeContainer;
        this.txtEmpty = txtEmpty;
        // variant is only stored here; its meaning is left to the screens that build this binding.
        this.variant = variant;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
