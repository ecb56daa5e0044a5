/*
 * Declares one callback method that receives a MainFragment instance.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.MainFragment;

public interface MainFragmentCallback {
    void onAttach(MainFragment fragment);
}
