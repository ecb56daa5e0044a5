/*
 * Single callback that receives a MusicPlayingFragment to configure.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

public interface MusicPlayingConfigurer{ 
  void configure(MusicPlayingFragment frag);
}
