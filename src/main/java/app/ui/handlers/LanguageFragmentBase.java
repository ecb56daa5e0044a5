/*
 * Hilt injection setup for the language fragment. Attaching creates a single context wrapper, then
 * passes the fragment once to the component's onLanguageChanged callback. The component manager is
 * built lazily on the first generatedComponent call, with double-checked locking so concurrent
 * callers get one instance. getContext and the layout inflater both use the wrapped context, and
 * view models come from a factory built over the default one.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mp.musicplayer.ui.fragments.LanguageFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.support.util.MetadataMapper;

public abstract class LanguageFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created on the first attach and reused; read by getContext and by the reattach check.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so a thread skipping the lock still sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads run during one attach, because the androidx onAttach(Context)
     * forwards to onAttach(Activity) when a host activity is present; the flag stops the second
     * injection.
     */
    public boolean injected = false;

    public LanguageFragmentBase() {
        super();
    }

    public LanguageFragmentBase(int contentLayoutId) {
        super( contentLayoutId );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach( activity );
        ContextWrapper contextWrapper = this.contextWrapper;
        // Holds when no wrapper exists or the existing wrapper resolves to the activity now
        // attaching; a fragment kept across activities would fail it.
        MetadataMapper.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater( savedInstanceState );
        // Inflated views see the fragment-scoped wrapper rather than the inflater's own context.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper( inflater, this ) );
    }

    @Override
    public final Object generatedComponent() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager( this );
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // super.getContext is needed since the overridden getContext would re-enter this
            // method.
            Context superCtx = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper( superCtx, this );
        }
    }

    @Override
    public Context getContext() {
        // Before attach there is no base context to wrap.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        // With a base context present, the wrapper is built if needed, so the raw context is never
        // handed out.
        ensureContextWrapper();
        return contextWrapper;
    }

    public void injectFragment() {
        if (!injected) {
            // The callback gets this fragment cast to LanguageFragment; any other subclass type
            // throws ClassCastException.
            injected = true;
            ((LanguageCallback) generatedComponent()).onLanguageChanged((LanguageFragment) this);

        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory passed here.
        return DefaultViewModelFactories.getFragmentFactory( this, super.getDefaultViewModelProviderFactory() );
    }
}
