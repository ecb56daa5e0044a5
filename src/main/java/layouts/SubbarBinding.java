package layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.subbar, written by hand: the back button and title of a song list screen.
 */
public final class SubbarBinding {
    public final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;

    private SubbarBinding(LinearLayout rootView, ImageView backButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SubbarBinding bind(View root) {
        // The cast throws if the layout's root is not a LinearLayout. Missing ids give null
        // fields, not an error.
        return new SubbarBinding((LinearLayout) root, root.findViewById(R.id.backButton), root.findViewById(R.id.titleText));
    }
}
