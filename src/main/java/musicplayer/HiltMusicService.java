package musicplayer;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

/**
 * Creates the Hilt component lazily and injects MusicService once before the normal onCreate.
 */
public abstract class HiltMusicService extends i1.c_2 implements oc.b_2 {

    public volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object h() {
        // Double-checked under componentLock; volatile makes a manager created on one thread
        // visible to others.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.g_2(this);
                }
            }
        }
        return this.componentManager.h();
    }


    @Override
    public void onCreate() {
        // The flag stops a second injection if onCreate runs again.
        if (!this.injected) {
            this.injected = true;
            // Needs the concrete class to be MusicService, or the cast fails.
            MusicServiceInjector injector = (MusicServiceInjector) h();
            injector.injectMusicService((MusicService)this);
        }
        super.onCreate();
    }
}
