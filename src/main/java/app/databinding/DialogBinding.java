/*
 * Binds the confirm dialog layout's title, message, and cancel and confirm texts, so they can be
 * set and wired through one object. bind does all the lookups, and both inflate overloads inflate
 * R.layout.dialog_confirm and delegate to it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.dialog_confirm, written by hand: the views this screen's code reads.
 */
public final class DialogBinding {
    public final LinearLayout rootView;
    public final TextView title;
    public final TextView message;
    public final TextView btnCancel;
    public final TextView btnConfirm;

    private DialogBinding(LinearLayout rootView, TextView title, TextView message, TextView btnCancel, TextView btnConfirm) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // Shorthand for a detached inflation: no parent is given and nothing is added.
        return inflate(inflater, null, false);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogBinding bind(View root) {
        TextView title = root.findViewById(R.id.title);
        TextView message = root.findViewById(R.id.message);
        TextView btnCancel = root.findViewById(R.id.btnCancel);
        TextView btnConfirm = root.findViewById(R.id.btnConfirm);
        // root must be the LinearLayout at the top of dialog_confirm. bind also accepts a view
        // inflated elsewhere, as long as its type and ids match.
        return new DialogBinding((LinearLayout) root, title, message, btnCancel, btnConfirm);
    }
}
