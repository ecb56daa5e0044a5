/*
 * Contract the activity's injection component must meet so MainActivityAttachListener can hand it
 * the MainActivity.
 */
package app.dialogs;

import com.mp.musicplayer.ui.MainActivity;

public interface ActivityReadyCallback {
  void attach(MainActivity activity);
}
