package app.di;

import components.Injector;

import music.ServiceInjector;

/**
 * Marker base joining the service injection interfaces.
 */
public abstract class ServiceBase implements ServiceInjector, Injector {
}
