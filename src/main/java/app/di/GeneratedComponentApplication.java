/*
 * Application base that owns the graph through Hilt's ApplicationComponentManager. The manager
 * gets an AppComponent wrapped around this application from the supplier when the component is
 * first requested. onCreate fetches the component and injects the application before running the
 * platform callback.
 */
package app.di;

import android.app.Application;

import com.mp.musicplayer.MusicPlayerApplication;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class GeneratedComponentApplication extends Application implements GeneratedComponentManager<Object> {
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponent(new ApplicationContextModule(GeneratedComponentApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) this.componentManager.generatedComponent()).injectApplication((MusicPlayerApplication) this);
        // Runs after injectApplication, so the component already exists by the time the
        // Application.onCreate body runs.
        super.onCreate();
    }
}
