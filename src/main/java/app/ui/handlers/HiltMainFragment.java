/*
 * Base class that connects MainFragment to Hilt. Attaching makes sure a context wrapper from
 * FragmentComponentManager exists and then injects once, by casting the lazily built component to
 * MainFragmentCallback and calling onAttach with itself. getContext returns that wrapper, the
 * inflater is built on a wrapper too, and the default ViewModel factory comes from Hilt.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mp.musicplayer.ui.fragments.MainFragment;

import app.support.util.MetadataMapper;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltMainFragment extends Fragment implements GeneratedComponentManager {
   public ContextWrapper contextWrapper;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public HiltMainFragment() {
   }

   public HiltMainFragment(int contentLayoutId) {
      // Passing a layout id lets Fragment inflate that layout as the view.
      super(contentLayoutId);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // The flag turns false only when a wrapper was made earlier for a different activity, which
      // is what happens when a retained instance is attached again.
      if (this.contextWrapper != null && FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      MetadataMapper.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContext();
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views receive a context wrapper tied to this fragment.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      // The first null check avoids locking once the manager exists; the second, under the lock,
      // stops two threads that both saw null from each creating one.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public Context getContext() {
      // Null only while there is neither a base context nor a wrapper; once created, the wrapper
      // is returned, also after the fragment detaches.
      if (super.getContext() == null && this.contextWrapper == null) {
         return null;
      } else {
         this.ensureContext();
         return this.contextWrapper;
      }
   }

   public final void ensureContext() {
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
      }

   }

   public void inject() {
      // Setting the flag before the call keeps a second attach from injecting again; the cast
      // needs this to be a MainFragment.
      if (!this.injected) {
         this.injected = true;
         ((MainFragmentCallback)this.generatedComponent()).onAttach((MainFragment)this);
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory is used, falling back to the superclass factory for ViewModels it does not
      // provide.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
