/*
 * Builds its Hilt component lazily with double-checked locking, and injects the service once in
 * onCreate before the base class sets itself up.
 */
package musicplayer;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

public abstract class HiltMusicService extends androidx.media.MediaBrowserServiceCompat implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // componentManager is volatile, so this unlocked check sees a fully built manager; the
        // second check under componentLock stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }


    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so fields are set before base setup; the casts
        // throw unless the component is a music.ServiceInjector and this object a MusicService.
        if (!this.injected) {
            this.injected = true;
            music.ServiceInjector injector = (music.ServiceInjector) generatedComponent();
            injector.injectMusicService((MusicService)this);
        }
        super.onCreate();
    }
}
