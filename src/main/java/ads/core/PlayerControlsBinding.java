/*
 * Gives player code one object holding the controls layout's views: the current-time and duration
 * texts, the seek bar, and the previous, play and next buttons. It is built either standalone
 * through inflate, or by bind on an included copy already inside a larger tree, as
 * LayoutTopBarWrapperBinding does. In both cases bind fills the fields.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_player_controls, written by hand: the views this screen's code reads.
 */
public final class PlayerControlsBinding {
    public final LinearLayout rootView;
    public final TextView txtCurrentTime;
    public final AppCompatSeekBar seekbar;
    public final TextView txtDuration;
    public final ImageView btnPrevious;
    /**
     * btnPlay is an ImageFilterView from ConstraintLayout's utils, so the view with this id must
     * be that type or a subclass for bind's assignment to succeed.
     */
    public final ImageFilterView btnPlay;
    public final ImageView btnNext;

    private PlayerControlsBinding(LinearLayout rootView, TextView txtCurrentTime, AppCompatSeekBar seekbar, TextView txtDuration, ImageView btnPrevious, ImageFilterView btnPlay, ImageView btnNext) {
        this.rootView = rootView;
        this.txtCurrentTime = txtCurrentTime;
        this.seekbar = seekbar;
        this.txtDuration = txtDuration;
        this.btnPrevious = btnPrevious;
        this.btnPlay = btnPlay;
        this.btnNext = btnNext;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlayerControlsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_player_controls, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * root may be an include's root found by id in an outer tree. Every lookup below stays inside
     * it, so these ids only need to be unique within this layout.
     */
    public static PlayerControlsBinding bind(View root) {
        TextView txtCurrentTime = root.findViewById(R.id.txtCurrentTime);
        AppCompatSeekBar seekbar = root.findViewById(R.id.seekbar);
        TextView txtDuration = root.findViewById(R.id.txtDuration);
        ImageView btnPrevious = root.findViewById(R.id.btnPrevious);
        ImageFilterView btnPlay = root.findViewById(R.id.btnPlay);
        ImageView btnNext = root.findViewById(R.id.btnNext);
        return new PlayerControlsBinding((LinearLayout) root, txtCurrentTime, seekbar, txtDuration, btnPrevious, btnPlay, btnNext);
    }
}
