/*
 * Holds typed references to the bottom-sheet layout's root, its option text and its list, each
 * found once by id. Both inflate overloads build the view tree and hand it to bind, the only place
 * the fields are filled.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.bottom_sheet, written by hand: the views this screen's code reads.
 */
public final class BottomSheetBinding {
    public final LinearLayout rootView;
    public final TextView optionLayout;
    public final RecyclerView recyclerView;

    private BottomSheetBinding(LinearLayout rootView, TextView optionLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.optionLayout = optionLayout;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets its layout params from it,
        // then adds it by hand when asked. attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static BottomSheetBinding bind(View root) {
        TextView optionLayout = root.findViewById(R.id.optionLayout);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // The cast requires root to be the layout's LinearLayout; any other view throws
        // ClassCastException.
        return new BottomSheetBinding((LinearLayout) root, optionLayout, recyclerView);
    }
}
