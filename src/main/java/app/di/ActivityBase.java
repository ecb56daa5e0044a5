package app.di;

import app.dialogs.ActivityReadyCallback;

import components.Injector;

import factories.ViewModelFactories;

/**
 * Marker base joining the interfaces an activity component must implement.
 */
public abstract class ActivityBase implements ActivityReadyCallback, ViewModelFactories.ActivityEntry,
        dagger.hilt.android.internal.managers.f_2.a_2, Injector {
}
