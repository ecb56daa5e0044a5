/*
 * Base activity that wires Hilt into MainActivity. The constructor registers
 * MainActivityAttachListener, which builds the component on first use through generatedComponent
 * and calls attach, and the view-model factory is routed through Hilt's activity factory.
 */
package app.dialogs;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

public abstract class MainActivityBase extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	/**
	 * Volatile so that a thread skipping the lock still sees a fully built manager.
	 */
	public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

	public final Object componentLock;

	/** Set once injection has run. */
	public boolean injected = false;

	public MainActivityBase() {
		componentLock = new Object();
		this.injected = false;
		addOnContextAvailableListener(new MainActivityAttachListener(this));
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking: the outer check skips the lock once built, and the inner check
		// stops two threads from each building a manager.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		ViewModelProvider.Factory o = super.getDefaultViewModelProviderFactory();
		// The default factory is passed to Hilt's activity factory, which is returned in its
		// place.
		return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, o);
	}
}
