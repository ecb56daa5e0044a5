/*
 * Abstract service component type that combines ServiceInjector with Hilt's service component
 * interfaces.
 */
package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import music.ServiceInjector;

public abstract class ServiceBase implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
