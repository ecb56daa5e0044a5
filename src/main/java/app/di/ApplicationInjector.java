package app.di;

import com.mp.musicplayer.musicplayerApplication;

/**
 * Lets the application component inject fields into the application instance.
 */
public interface ApplicationInjector {
    void injectApplication(musicplayerApplication application);
}
