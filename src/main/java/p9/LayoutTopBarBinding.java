/*
 * Maps the top bar's root and the views in it to fields: the menu icon and title, the search and
 * back buttons, an actions row with shuffle, play and sort, the search bar with its text field and
 * clear button, an image view named hardcodedAd, and a nested NativeContainerBinding. bind finds
 * each view by id below the root once. FragmentMainBinding builds this through bind on its
 * layoutTopBar include.
 */
package p9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_top_bar, written by hand: the views this screen's code reads.
 */
public final class LayoutTopBarBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout topBarContainer;
    public final ImageView menuIcon;
    public final TextView musicPlayer;
    public final TextView proBg2;
    public final ImageView btnSearch;
    public final ImageView btnBack;
    public final LinearLayout actionsLayout;
    /**
     * Typed TextView, unlike the other buttons, so the view with id btnShuffle must be a TextView
     * or bind throws ClassCastException at its assignment.
     */
    public final TextView btnShuffle;
    public final ImageView btnPlaytop;
    public final ImageView btnSort;
    public final ConstraintLayout searchBar;
    /**
     * The bar's only text input; the view under searchText has to be an EditText for the cast in
     * bind.
     */
    public final EditText searchText;
    public final ImageView clearButton;
    public final ImageView hardcodedAd;
    /**
     * Nested binding for the view with id topbarNativeContainer; its own fields come from
     * NativeContainerBinding.
     */
    public final NativeContainerBinding topbarNativeContainer;

    /**
     * Called only by bind, with the views in field order.
     */
    private LayoutTopBarBinding(LinearLayout rootView, ConstraintLayout topBarContainer, ImageView menuIcon, TextView musicPlayer, TextView proBg2, ImageView btnSearch, ImageView btnBack, LinearLayout actionsLayout, TextView btnShuffle, ImageView btnPlaytop, ImageView btnSort, ConstraintLayout searchBar, EditText searchText, ImageView clearButton, ImageView hardcodedAd, NativeContainerBinding topbarNativeContainer) {
        this.rootView = rootView;
        this.topBarContainer = topBarContainer;
        this.menuIcon = menuIcon;
        this.musicPlayer = musicPlayer;
        this.proBg2 = proBg2;
        this.btnSearch = btnSearch;
        this.btnBack = btnBack;
        this.actionsLayout = actionsLayout;
        this.btnShuffle = btnShuffle;
        this.btnPlaytop = btnPlaytop;
        this.btnSort = btnSort;
        this.searchBar = searchBar;
        this.searchText = searchText;
        this.clearButton = clearButton;
        this.hardcodedAd = hardcodedAd;
        this.topbarNativeContainer = topbarNativeContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached bar with no parent, so the XML root's layout_ attributes are not applied.
     */
    public static LayoutTopBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTopBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards keeps the returned binding rooted at
        // the top bar rather than at parent; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_top_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutTopBarBinding bind(View root) {
        // Each lookup yields null when the layout lacks the id. Only the root cast and a view of
        // the wrong class throw in bind.
        ConstraintLayout topBarContainer = root.findViewById(R.id.topBarContainer);
        ImageView menuIcon = root.findViewById(R.id.menuIcon);
        TextView musicPlayer = root.findViewById(R.id.musicPlayer);
        TextView proBg2 = root.findViewById(R.id.proBg2);
        ImageView btnSearch = root.findViewById(R.id.btnSearch);
        ImageView btnBack = root.findViewById(R.id.btnBack);
        LinearLayout actionsLayout = root.findViewById(R.id.actionsLayout);
        TextView btnShuffle = root.findViewById(R.id.btnShuffle);
        ImageView btnPlaytop = root.findViewById(R.id.btnPlaytop);
        ImageView btnSort = root.findViewById(R.id.btnSort);
        ConstraintLayout searchBar = root.findViewById(R.id.searchBar);
        EditText searchText = root.findViewById(R.id.searchText);
        ImageView clearButton = root.findViewById(R.id.clearButton);
        ImageView hardcodedAd = root.findViewById(R.id.hardcodedAd);
        // Unlike the plain lookups, a missing topbarNativeContainer id is not stored as a null
        // field but passed as null into NativeContainerBinding.bind.
        NativeContainerBinding topbarNativeContainer = NativeContainerBinding.bind(root.findViewById(R.id.topbarNativeContainer));
        // The root cast requires layout_top_bar's root element to be a LinearLayout.
        return new LayoutTopBarBinding((LinearLayout) root, topBarContainer, menuIcon, musicPlayer, proBg2, btnSearch, btnBack, actionsLayout, btnShuffle, btnPlaytop, btnSort, searchBar, searchText, clearButton, hardcodedAd, topbarNativeContainer);
    }
}
