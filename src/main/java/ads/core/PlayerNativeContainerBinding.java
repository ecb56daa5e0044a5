/*
 * Wraps the layout_player_native_container tree: a FrameLayout root holding a ConstraintLayout and
 * a FrameLayout placeholder, both found by id in bind. LayoutTopBarWrapperBinding builds one from
 * an included copy, and the inflate overloads build a standalone one.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_player_native_container, written by hand: the views this screen's code reads.
 */
public final class PlayerNativeContainerBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout nativeContainer;
    public final FrameLayout flAdplaceholder;

    private PlayerNativeContainerBinding(FrameLayout rootView, ConstraintLayout nativeContainer, FrameLayout flAdplaceholder) {
        this.rootView = rootView;
        this.nativeContainer = nativeContainer;
        this.flAdplaceholder = flAdplaceholder;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlayerNativeContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerNativeContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_player_native_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static PlayerNativeContainerBinding bind(View root) {
        ConstraintLayout nativeContainer = root.findViewById(R.id.nativeContainer);
        FrameLayout flAdplaceholder = root.findViewById(R.id.flAdplaceholder);
        // The root itself must be a FrameLayout, since it is cast here directly rather than
        // fetched through findViewById.
        return new PlayerNativeContainerBinding((FrameLayout) root, nativeContainer, flAdplaceholder);
    }
}
