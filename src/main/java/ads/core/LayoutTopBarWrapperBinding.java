/*
 * Binds the music-playing layout: top buttons, an artwork image, a ViewPager, the favourite,
 * shuffle and repeat buttons, another image view and two nested bindings. bind first reads the
 * plain views by id. It then finds the root of each included sub-layout and passes it to that
 * sub-binding's own bind. The nested fields then reach the controls and the native container
 * without further lookups. Both inflate overloads inflate R.layout.fragment_music_playing and go
 * through bind.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.fragment_music_playing, written by hand: the views this screen's code reads.
 */
public final class LayoutTopBarWrapperBinding {
    public final LinearLayout rootView;
    public final ImageView btnBack;
    public final ImageView btnMenu;
    public final ImageView image;
    public final ViewPager recyclerVeiw;
    public final ImageView btnFavrt;
    public final ImageView btnShuffle;
    public final ImageView btnRepeat;
    /**
     * Filled by PlayerControlsBinding.bind on views already in this tree, so no second copy of the
     * controls is inflated.
     */
    public final PlayerControlsBinding layoutMusicControllers;
    public final ImageView hardcodedAd;
    public final PlayerNativeContainerBinding topbarNativeContainer;

    private LayoutTopBarWrapperBinding(LinearLayout rootView, ImageView btnBack, ImageView btnMenu, ImageView image, ViewPager recyclerVeiw, ImageView btnFavrt, ImageView btnShuffle, ImageView btnRepeat, PlayerControlsBinding layoutMusicControllers, ImageView hardcodedAd, PlayerNativeContainerBinding topbarNativeContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnMenu = btnMenu;
        this.image = image;
        this.recyclerVeiw = recyclerVeiw;
        this.btnFavrt = btnFavrt;
        this.btnShuffle = btnShuffle;
        this.btnRepeat = btnRepeat;
        this.layoutMusicControllers = layoutMusicControllers;
        this.hardcodedAd = hardcodedAd;
        this.topbarNativeContainer = topbarNativeContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutTopBarWrapperBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTopBarWrapperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_playing, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutTopBarWrapperBinding bind(View root) {
        ImageView btnBack = root.findViewById(R.id.btnBack);
        ImageView btnMenu = root.findViewById(R.id.btnMenu);
        ImageView image = root.findViewById(R.id.image);
        ViewPager recyclerVeiw = root.findViewById(R.id.recyclerVeiw);
        ImageView btnFavrt = root.findViewById(R.id.btnFavrt);
        ImageView btnShuffle = root.findViewById(R.id.btnShuffle);
        ImageView btnRepeat = root.findViewById(R.id.btnRepeat);
        // The include is found by its id in this tree, and its root must be a LinearLayout for
        // PlayerControlsBinding's cast. The inner lookups then search only inside that include.
        PlayerControlsBinding layoutMusicControllers = PlayerControlsBinding.bind(root.findViewById(R.id.layoutMusicControllers));
        ImageView hardcodedAd = root.findViewById(R.id.hardcodedAd);
        // Same pattern for the native container: its include root must be a FrameLayout, and ids
        // such as nativeContainer are looked up only within it.
        PlayerNativeContainerBinding topbarNativeContainer = PlayerNativeContainerBinding.bind(root.findViewById(R.id.topbarNativeContainer));
        // root must be the LinearLayout at the top of R.layout.fragment_music_playing, or the cast
        // throws. Both nested bindings already exist here, so every field is set when the
        // constructor runs.
        return new LayoutTopBarWrapperBinding((LinearLayout) root, btnBack, btnMenu, image, recyclerVeiw, btnFavrt, btnShuffle, btnRepeat, layoutMusicControllers, hardcodedAd, topbarNativeContainer);
    }
}
