/*
 * Declares one callback method that receives a LibraryFragment instance.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.LibraryFragment;

public interface LibraryFragmentCallback {
    void onAttach(LibraryFragment fragment);
}
