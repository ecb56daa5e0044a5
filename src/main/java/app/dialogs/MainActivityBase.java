package app.dialogs;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

public abstract class MainActivityBase extends h.e_2 implements oc.b_2 {
	/**
	 * Volatile so the double-checked creation in h() is seen fully built by other threads.
	 */
	public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

	public final Object componentLock;

	/** Set once injection has run. */
	public boolean injected = false;

	public MainActivityBase() {
		componentLock = new Object();
		this.injected = false;
		// Registers injection to run when a context becomes available.
		w(new MainActivityAttachListener(this));
	}

	@Override
	public final Object h() {
		if (componentManager == null) {
			synchronized (componentLock) {
				// Checked again under the lock so two threads cannot create two managers.
				if (componentManager == null) {
					componentManager = new dagger.hilt.android.internal.managers.a_2(this);
				}
			}
		}
		return componentManager.h();
	}

	@Override
	public ViewModelProvider.Factory o() {
		ViewModelProvider.Factory o = super.o();
		mc.a_2.c_2 builder = g.j_2.a(this, mc.a_2.a_3.class).a();
		Objects.requireNonNull(builder);
		// Intent extras become default arguments; no intent means none.
		return builder.a(this, getIntent() != null ? getIntent().getExtras() : null, o);
	}
}
