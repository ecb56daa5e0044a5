/*
 * Maps the root of fragment_main and its child views to typed fields, looked up by id once in bind
 * and then kept. Three fields are nested bindings for included layouts (top bar, player bar and
 * bottom navigation), each made by that binding's own bind on the included root, so their children
 * are reached through them. inflate always inflates without attaching, adds the root afterwards
 * when asked, and then binds it.
 */
package p9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.fragment_main, written by hand: the views this screen's code reads.
 */
public final class FragmentMainBinding {
    /**
     * Cast to LinearLayout in bind, so fragment_main's root element has to be one or bind throws
     * ClassCastException.
     */
    public final LinearLayout rootView;
    public final LayoutTopBarBinding layoutTopBar;
    public final TextView searchStatusText;
    public final RecyclerView searchRecyclerView;
    public final ViewPager2 viewPager2;
    public final LayoutMusicPlayBinding musicPlay;
    public final LayoutBottomNavigationBinding layoutBottomNavigation;

    private FragmentMainBinding(LinearLayout rootView, LayoutTopBarBinding layoutTopBar, TextView searchStatusText, RecyclerView searchRecyclerView, ViewPager2 viewPager2, LayoutMusicPlayBinding musicPlay, LayoutBottomNavigationBinding layoutBottomNavigation) {
        this.rootView = rootView;
        this.layoutTopBar = layoutTopBar;
        this.searchStatusText = searchStatusText;
        this.searchRecyclerView = searchRecyclerView;
        this.viewPager2 = viewPager2;
        this.musicPlay = musicPlay;
        this.layoutBottomNavigation = layoutBottomNavigation;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes of the XML root are not applied, and the caller
        // places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the returned root the layout's own
        // root, not parent. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentMainBinding bind(View root) {
        // The included layouts must be present: a missing id passes null to the nested bind, which
        // then fails on its first lookup.
        LayoutTopBarBinding layoutTopBar = LayoutTopBarBinding.bind(root.findViewById(R.id.layoutTopBar));
        // findViewById returns null when the id is absent, so plain view fields like this one end
        // up null instead of failing here.
        TextView searchStatusText = root.findViewById(R.id.searchStatusText);
        RecyclerView searchRecyclerView = root.findViewById(R.id.searchRecyclerView);
        ViewPager2 viewPager2 = root.findViewById(R.id.viewPager2);
        LayoutMusicPlayBinding musicPlay = LayoutMusicPlayBinding.bind(root.findViewById(R.id.musicPlay));
        LayoutBottomNavigationBinding layoutBottomNavigation = LayoutBottomNavigationBinding.bind(root.findViewById(R.id.layoutBottomNavigation));
        return new FragmentMainBinding((LinearLayout) root, layoutTopBar, searchStatusText, searchRecyclerView, viewPager2, musicPlay, layoutBottomNavigation);
    }
}
