/*
 * Hand-written Java binding for snapertemp, whose root must be a LinearLayout. It shows an image,
 * a song name, an artist name and a like button. Both inflate overloads end in bind, which looks
 * up the four views and builds the binding. Unlike the Kotlin bindings, bind does not check for
 * nulls, so any missing id leaves that field null instead of failing.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.snapertemp, written by hand: the views this screen's code reads.
 */
public final class SnapertempBinding {
    /**
     * The root as the layout's LinearLayout; getRoot returns this same object.
     */
    public final LinearLayout rootView;
    public final ImageView snapImageview;
    public final TextView snapSongsname;
    public final TextView snapArtistname;
    public final ImageFilterView btnLike;

    private SnapertempBinding(LinearLayout rootView, ImageView snapImageview, TextView snapSongsname, TextView snapArtistname, ImageFilterView btnLike) {
        this.rootView = rootView;
        this.snapImageview = snapImageview;
        this.snapSongsname = snapSongsname;
        this.snapArtistname = snapArtistname;
        this.btnLike = btnLike;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent is safe here because the three-argument overload only touches parent
     * when attachToParent is true.
     */
    public static SnapertempBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SnapertempBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so the parent only supplies layout parameters;
        // attaching happens on the next line.
        View root = inflater.inflate(R.layout.snapertemp, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The cast below throws ClassCastException if root is not a LinearLayout. The four lookups
     * search root and its descendants.
     */
    public static SnapertempBinding bind(View root) {
        ImageView snapImageview = root.findViewById(R.id.snapImageview);
        TextView snapSongsname = root.findViewById(R.id.snapSongsname);
        TextView snapArtistname = root.findViewById(R.id.snapArtistname);
        ImageFilterView btnLike = root.findViewById(R.id.btnLike);
        return new SnapertempBinding((LinearLayout) root, snapImageview, snapSongsname, snapArtistname, btnLike);
    }
}
