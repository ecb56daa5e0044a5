/*
 * Abstract view model component type that exposes Hilt's view model factories entry point, and
 * ViewModelComponentImpl extends it.
 */
package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
}
