/*
 * Maps the player bar's root and its seven child views to fields: the artwork, the title and
 * artist texts, the previous, play and next buttons, and the seek bar. bind looks each one up by
 * id below the root, and FragmentMainBinding calls it with its musicPlay include. The two inflate
 * methods inflate layout_music_play unattached, optionally add it to parent, and bind it.
 */
package p9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_music_play, written by hand: the views this screen's code reads.
 */
public final class LayoutMusicPlayBinding {
    public final LinearLayout rootView;
    public final ImageView albumArt;
    public final TextView titleText;
    public final TextView artistText;
    public final ImageView btnPrevious;
    /**
     * Typed ImageFilterView, so the view with id btnPlay must be one, or the assignment in bind
     * throws ClassCastException.
     */
    public final ImageFilterView btnPlay;
    public final ImageView btnNext;
    public final SeekBar seekbar;

    private LayoutMusicPlayBinding(LinearLayout rootView, ImageView albumArt, TextView titleText, TextView artistText, ImageView btnPrevious, ImageFilterView btnPlay, ImageView btnNext, SeekBar seekbar) {
        this.rootView = rootView;
        this.albumArt = albumArt;
        this.titleText = titleText;
        this.artistText = artistText;
        this.btnPrevious = btnPrevious;
        this.btnPlay = btnPlay;
        this.btnNext = btnNext;
        this.seekbar = seekbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are dropped, and the caller adds the view
     * where it belongs.
     */
    public static LayoutMusicPlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, a null parent throws NullPointerException at addView.
     */
    public static LayoutMusicPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_music_play, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutMusicPlayBinding bind(View root) {
        // A missing id leaves its field null; only wrong view classes and the root cast throw in
        // bind.
        ImageView albumArt = root.findViewById(R.id.albumArt);
        TextView titleText = root.findViewById(R.id.titleText);
        TextView artistText = root.findViewById(R.id.artistText);
        ImageView btnPrevious = root.findViewById(R.id.btnPrevious);
        ImageFilterView btnPlay = root.findViewById(R.id.btnPlay);
        ImageView btnNext = root.findViewById(R.id.btnNext);
        SeekBar seekbar = root.findViewById(R.id.seekbar);
        // The root cast requires layout_music_play's root element to be a LinearLayout.
        return new LayoutMusicPlayBinding((LinearLayout) root, albumArt, titleText, artistText, btnPrevious, btnPlay, btnNext, seekbar);
    }
}
