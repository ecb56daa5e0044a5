/*
 * Base class that connects LibraryFragment to Hilt. On attach it creates, once, a context wrapper
 * from FragmentComponentManager, then injects once by casting the lazily built component to
 * LibraryFragmentCallback and passing itself to onAttach. The wrapper is what getContext returns
 * and what the layout inflater uses, and ViewModels come from the Hilt factory.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mp.musicplayer.ui.fragments.LibraryFragment;

import app.support.util.MetadataMapper;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltLibraryFragment extends Fragment implements GeneratedComponentManager {
   public ContextWrapper contextWrapper;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public HiltLibraryFragment() {
   }

   public HiltLibraryFragment(int contentLayoutId) {
      // The layout id goes to Fragment, which inflates that layout as the fragment's view.
      super(contentLayoutId);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      boolean sameActivity;
      // Fails only if a wrapper exists already and belongs to another activity, that is, when the
      // same instance is attached to a new activity.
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
      // Wraps the inflater's context so inflated views can reach this fragment's component.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      // The volatile field is checked once without and once under the lock, so only one manager is
      // ever created even if threads race.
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
      // Null is returned only while both the base context and the wrapper are missing; after the
      // first attach the wrapper keeps being returned, even after detach.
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
      // Both onAttach overloads end here; setting the flag first limits injection to one run per
      // instance, and the cast needs this to be a LibraryFragment.
      if (!this.injected) {
         this.injected = true;
         ((LibraryFragmentCallback)this.generatedComponent()).onAttach((LibraryFragment)this);
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory is returned, with the default factory as its fallback.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
