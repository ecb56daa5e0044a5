/*
 * Supplies the five pages of a ViewPager2 hosted in a fragment, creating a new fragment each time
 * the pager asks for a position.
 */
package app.adapters;

import androidx.fragment.app.Fragment;

import com.mp.musicplayer.ui.fragments.FavouriteFragment;
import com.mp.musicplayer.ui.fragments.LibraryFragment;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

import app.ui.handlers.ArtistFragment;
import app.ui.handlers.MyMusicFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five. Positions 0 to 3 have their own case, and any other
        // position, including 4, builds a LibraryFragment.
        return 5;
    }

    /**
     * Pages 0 songs, 1 artists, 2 playlists, 3 favourites and 4 library, in the bottom bar's order.
     */
    @Override
    public Fragment createFragment(int position) {
        // A new instance is returned on every call; this method keeps no fragment.
        switch (position) {
            case 0:
                return new MyMusicFragment();
            case 1:
                return new ArtistFragment();
            case 2:
                return new PlaylistFragment();
            case 3:
                return new FavouriteFragment();
            default:
                return new LibraryFragment();
        }
    }
}
