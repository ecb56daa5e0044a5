/*
 * The one hook through which the application object receives its injection.
 */
package app.di;

import com.mp.musicplayer.MusicPlayerApplication;

public interface ApplicationInjector {
    void injectApplication(MusicPlayerApplication application);
}
