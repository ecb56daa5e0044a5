/*
 * Declares one callback method that receives an ArtistMusicListFragment instance.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment;

public interface ArtistMusicListCallback {
    void onAttach(ArtistMusicListFragment fragment);
}
