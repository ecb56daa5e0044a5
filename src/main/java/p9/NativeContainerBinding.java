/*
 * Wraps the native-ad container layout so code can reach its root and two inner containers as
 * fields. Both inflate overloads build the view tree and then hand it to bind, which looks up the
 * containers by id.
 */
package p9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_native_container, written by hand: the views this screen's code reads.
 */
public final class NativeContainerBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout adNativeContainer;
    public final FrameLayout admobNativeContainer;

    private NativeContainerBinding(FrameLayout rootView, ConstraintLayout adNativeContainer, FrameLayout admobNativeContainer) {
        this.rootView = rootView;
        this.adNativeContainer = adNativeContainer;
        this.admobNativeContainer = admobNativeContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static NativeContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false and then calls addView itself, so the returned root is
     * the layout's own root rather than parent. parent must be non-null whenever attachToParent is
     * true.
     */
    public static NativeContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_native_container, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static NativeContainerBinding bind(View root) {
        ConstraintLayout adNativeContainer = root.findViewById(R.id.adNativeContainer);
        FrameLayout admobNativeContainer = root.findViewById(R.id.admobNativeContainer);
        // The cast requires the layout's root element to be a FrameLayout; any other root throws
        // ClassCastException here.
        return new NativeContainerBinding((FrameLayout) root, adNativeContainer, admobNativeContainer);
    }
}
