package app.di;

import components.Injector;

/**
 * Marker base joining the interfaces the application component must implement.
 */
public abstract class ApplicationComponentBase implements ApplicationInjector,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2, Injector {
}
