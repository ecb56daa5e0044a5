/*
 * Abstract activity-level component type. It joins ActivityReadyCallback with Hilt's activity
 * component and entry-point interfaces, so that ActivityCImpl can serve all of them as one object.
 */
package app.di;

import app.dialogs.ActivityReadyCallback;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ActivityBase implements ActivityReadyCallback, DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ActivityComponent, GeneratedComponent {
}
