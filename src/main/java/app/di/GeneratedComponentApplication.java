package app.di;

import android.app.Application;

import com.mp.musicplayer.musicplayerApplication;

import components.ComponentManager;

import modules.ContextModule;

/**
 * Base application that builds its AppComponent lazily from this application's context.
 */
public abstract class GeneratedComponentApplication extends Application implements ComponentManager {
    public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
        @Override
        public Object get() {
            return new AppComponent(new ContextModule(GeneratedComponentApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.h();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) this.componentManager.h()).injectApplication((musicplayerApplication) this);
        super.onCreate();
    }
}
