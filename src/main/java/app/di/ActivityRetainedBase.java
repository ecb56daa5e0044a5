package app.di;

import components.Injector;

import scopes.RetainedScope;

/**
 * Marker base joining the interfaces an activity-retained component must implement.
 */
public abstract class ActivityRetainedBase implements RetainedScope,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        Injector {
}
