package app.di;

import components.Injector;

import factories.ViewModelMaps;

/**
 * Marker base letting a view model component supply its view model map.
 */
public abstract class ViewModelBase implements ViewModelMaps.MapProvider, Injector {
}
