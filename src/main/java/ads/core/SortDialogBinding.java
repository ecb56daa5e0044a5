/*
 * Binds the sort dialog's three text options (by title, by artist and by time), each with a
 * ProgressBar from the same layout, so code reaches an option and its bar through one object. The
 * fields are set once in bind, which both inflate overloads call after inflating
 * R.layout.sort_dialog.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.sort_dialog, written by hand: the views this screen's code reads.
 */
public final class SortDialogBinding {
    public final LinearLayout rootView;
    public final TextView txtByTitle;
    public final ProgressBar titleProgress;
    public final TextView txtByArtist;
    public final ProgressBar artistProgress;
    public final TextView txtByTime;
    public final ProgressBar recentProgress;

    private SortDialogBinding(LinearLayout rootView, TextView txtByTitle, ProgressBar titleProgress, TextView txtByArtist, ProgressBar artistProgress, TextView txtByTime, ProgressBar recentProgress) {
        this.rootView = rootView;
        this.txtByTitle = txtByTitle;
        this.titleProgress = titleProgress;
        this.txtByArtist = txtByArtist;
        this.artistProgress = artistProgress;
        this.txtByTime = txtByTime;
        this.recentProgress = recentProgress;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SortDialogBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the inflated root without layout params from any container.
        return inflate(inflater, null, false);
    }

    public static SortDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params and never attaches the root itself.
        // Attachment, when asked for, is the explicit addView below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.sort_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SortDialogBinding bind(View root) {
        TextView txtByTitle = root.findViewById(R.id.txtByTitle);
        ProgressBar titleProgress = root.findViewById(R.id.titleProgress);
        TextView txtByArtist = root.findViewById(R.id.txtByArtist);
        ProgressBar artistProgress = root.findViewById(R.id.artistProgress);
        TextView txtByTime = root.findViewById(R.id.txtByTime);
        ProgressBar recentProgress = root.findViewById(R.id.recentProgress);
        // All six child views must lie under root, and root itself must be a LinearLayout or the
        // cast throws.
        return new SortDialogBinding((LinearLayout) root, txtByTitle, titleProgress, txtByArtist, artistProgress, txtByTime, recentProgress);
    }
}
