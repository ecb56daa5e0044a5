/*
 * Hand-built dependency graph for the app. AppComponent holds one lazily created
 * MusicServiceConnection and hands out builders for retained and service components. A retained
 * component creates activity components, and those create fragment components and the view model
 * factory. Each scoped object sits in a volatile field that starts as an Uninitialized sentinel.
 * The field is filled once by double-checked locking on that sentinel, and the old and new values
 * go to ReentrancyCheck.check before the store. View models are reached through a name-keyed map
 * of SwitchingProviders that build MainViewModel or SongViewModel on the shared connection, while
 * ServiceCImpl fills MusicService with a cached data source factory, a cached ExoPlayer and a
 * fresh FirebaseMusicSource.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel;
import com.mp.musicplayer.MusicPlayerApplication;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment;
import com.mp.musicplayer.ui.fragments.LanguageFragment;
import com.mp.musicplayer.ui.fragments.LibraryFragment;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

import app.adapters.AlbumSongsController;
import app.ui.handlers.MyMusicFragment;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.C;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.hilt.internal.Preconditions;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;
import java.util.Objects;

import memo.ReentrancyCheck;
import memo.Uninitialized;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import musicplayer.FirebaseMusicSource;
import music.MusicServiceConnection;

import com.google.android.exoplayer2.ExoPlayer;

import player.PlayerModule;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

public final class AppComponent extends ApplicationComponentBase {
    /**
     * Source of the context for every PlayerModule.provideContext call in the graph, at each
     * scope.
     */
    public final ApplicationContextModule applicationContextModule;
    /**
     * Volatile so that the unlocked first read in getMusicServiceConnectionSingleton sees a
     * connection stored by another thread.
     */
    public volatile Object singleton = new Uninitialized();
    /**
     * Handed to child builders so that every component below shares this instance and its
     * singleton.
     */
    public final AppComponent self = this;

    public AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
    }

    /**
     * MusicPlayerApplication receives no members. GeneratedComponentApplication.onCreate still
     * calls this through ApplicationInjector.
     */
    @Override
    public void injectApplication(MusicPlayerApplication musicplayerApplication) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new builder, and each build() makes a new retained component with
        // its own lifecycle field. Only the connection singleton is shared across them.
        return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(self);
    }

    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponent appComponent;

        public ActivityRetainedComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponentImpl build() {
            return new ActivityRetainedComponentImpl(appComponent);
        }
    }

    // The field holds a sentinel until the connection is first created.
    public static MusicServiceConnection getMusicServiceConnectionSingleton(AppComponent component) {
        // Fast path: once the connection is stored, later calls return it without taking a lock.
        Object instance = component.singleton;
        if (instance instanceof Uninitialized) {
            // Locks on the sentinel object itself, so every thread that read the same sentinel
            // waits on one monitor. The re-read inside the lock keeps a second thread from
            // creating another connection.
            synchronized (instance) {
                Object current = component.singleton;
                if (current instanceof Uninitialized) {
                    // A null context stops here with a checkNotNull failure labelled "context",
                    // before any connection is built.
                    Context context = PlayerModule.provideContext(component.applicationContextModule);
                    Preconditions.checkNotNull(context, "context");
                    MusicServiceConnection musicServiceConnection = new MusicServiceConnection(context);
                    // The field still holds the sentinel at this point. The check receives it
                    // together with the new connection before the store.
                    ReentrancyCheck.check(component.singleton, musicServiceConnection);
                    component.singleton = musicServiceConnection;
                    current = musicServiceConnection;
                }
                instance = current;
            }
        }
        // The cast holds because the only value ever written over the sentinel is a
        // MusicServiceConnection.
        return (MusicServiceConnection) instance;
    }

    /**
     * build() passes whatever service() last stored, which is null if service() was never called.
     */
    public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        public Service service;
        public final AppComponent appComponent;

        public ServiceComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = service;
            return this;
        }

        @Override
        public ServiceComponent build() {
            return new ServiceCImpl(appComponent, service);
        }
    }

    /**
     * Component for one retained scope. It lazily keeps a single ActivityRetainedLifecycle and is
     * the parent passed to every activity component and view model builder it creates.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedBase {
        public volatile Object retainedLifecycle = new Uninitialized();
        public final AppComponent appComponent;
        public final ActivityRetainedComponentImpl self = this;

        public ActivityRetainedComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Collects the SavedStateHandle through savedStateHandle(), and build() forwards it with
         * both parent components to a new ViewModelComponentImpl.
         */
        public static final class Builder implements ViewModelComponentBuilder {
            public SavedStateHandle savedState;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public Builder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public Builder savedStateHandle(SavedStateHandle handle) {
                this.savedState = handle;
                return this;
            }

            @Override
            public ViewModelComponentImpl build() {
                return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl, savedState);
            }
        }

        /**
         * Caches one SwitchingProvider per view model type in the volatile fields, creating them
         * on the first getHiltViewModelMap call.
         */
        public static final class ViewModelComponentImpl extends ViewModelBase {
            public volatile Provider<MainViewModel> mainViewModelProvider;
            public volatile Provider<SongViewModel> songViewModelProvider;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final ViewModelComponentImpl self = this;

            // The id selects which view model get() creates.
            public static final class SwitchingProvider<T> implements Provider<T> {
                public final int id;
                public final ViewModelComponentImpl viewModelComponentImpl;

                public SwitchingProvider(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelComponentImpl viewModelComponentImpl, int id) {
                    this.viewModelComponentImpl = viewModelComponentImpl;
                    this.id = id;
                }

                @Override
                public T get() {
                    int id = this.id;
                    if (id == 0) {
                        // Every get() builds a new view model. Both view model types receive the
                        // same app-wide MusicServiceConnection from the singleton accessor.
                        return (T) new MainViewModel(AppComponent.getMusicServiceConnectionSingleton(this.viewModelComponentImpl.appComponent));
                    }
                    if (id == 1) {
                        return (T) new SongViewModel(AppComponent.getMusicServiceConnectionSingleton(this.viewModelComponentImpl.appComponent));
                    }
                    // Only ids 0 and 1 are assigned, in getHiltViewModelMap. Any other id, for
                    // example 2, throws an AssertionError that carries the value 2.
                    throw new AssertionError(this.id);
                }
            }

            public ViewModelComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedState) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
                // No lock is taken here. Two racing calls may each create a provider and one write
                // wins, which is harmless because a SwitchingProvider holds only its id and this
                // component.
                Provider<MainViewModel> mainProvider = this.mainViewModelProvider;
                if (mainProvider == null) {
                    mainProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponentImpl, this.self, 0);
                    this.mainViewModelProvider = mainProvider;
                }
                Provider<SongViewModel> songProvider = this.songViewModelProvider;
                if (songProvider == null) {
                    songProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponentImpl, this.self, 1);
                    this.songViewModelProvider = songProvider;
                }
                Preconditions.checkNotNull(mainProvider, "com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel");
                Preconditions.checkNotNull(songProvider, "com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel");
                // Keys are fully qualified class names. They must equal the key set built in
                // ActivityCImpl.getHiltInternalFactoryFactory, or Hilt cannot match a requested
                // view model to its provider.
                return ImmutableMap.<String, Provider<ViewModel>>of(
                        "com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel", (Provider) mainProvider,
                        "com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel", (Provider) songProvider);
            }
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Uses the same sentinel and double-checked locking pattern as the connection
            // singleton, giving one lifecycle object per retained component.
            Object lifecycle = this.retainedLifecycle;
            if (lifecycle instanceof Uninitialized) {
                synchronized (lifecycle) {
                    Object current = this.retainedLifecycle;
                    if (current instanceof Uninitialized) {
                        current = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                        ReentrancyCheck.check(this.retainedLifecycle, current);
                        this.retainedLifecycle = current;
                    }
                    lifecycle = current;
                }
            }
            return (ActivityRetainedLifecycle) lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call makes a new builder bound to this retained component, so activities built
            // from it share its lifecycle and view model parent.
            return new ActivityCBuilder(this.appComponent, this.self);
        }

        /**
         * build() passes whatever activity() last stored, which is null if activity() was never
         * called.
         */
        public static final class ActivityCBuilder implements ActivityComponentBuilder {
            public Activity activity;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public ActivityCBuilder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public ActivityCBuilder activity(Activity activity) {
                this.activity = activity;
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new ActivityCImpl(appComponent, activityRetainedComponentImpl, activity);
            }
        }

        /**
         * Activity-level component that creates fragment builders and the view model factory. It
         * keeps only references to its parent components.
         */
        public static final class ActivityCImpl extends ActivityBase {
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final ActivityCImpl self = this;

            /**
             * Carries the three parent components plus the fragment set by fragment(), which stays
             * null if that setter is skipped.
             */
            public static final class FragmentCBuilder implements FragmentComponentBuilder {
                public final AppComponent appComponent;
                public final ActivityCImpl activityCImpl;
                public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
                public Fragment fragment;

                public FragmentCBuilder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl) {
                    this.appComponent = appComponent;
                    this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                    this.activityCImpl = activityCImpl;
                }

                @Override
                public FragmentCBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public FragmentCImpl build() {
                    return new FragmentCImpl(appComponent, activityRetainedComponentImpl, activityCImpl, fragment);
                }
            }

            /**
             * Fragment-level component. It fills the adapter field for the two fragment types that
             * need one, leaves the other hooks empty, and takes its view model factory from the
             * owning activity component.
             */
            public static final class FragmentCImpl extends FragmentBase {
                public final ActivityCImpl activityCImpl;

                public FragmentCImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl, Fragment fragment) {
                    this.activityCImpl = activityCImpl;
                }

                @Override
                public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                    // Delegates to the activity component so that fragment view models use the
                    // same key set and the same retained parent as the activity.
                    return this.activityCImpl.getHiltInternalFactoryFactory();
                }

                @Override
                public void onLanguageChanged(LanguageFragment fragment) {
                }

                @Override
                public void injectFragment(MyMusicFragment fragment) {
                    // Each injection creates a new AlbumSongsController, so no two fragments share
                    // an adapter.
                    fragment.adapter = new AlbumSongsController();
                }

                @Override
                public void onAttach(ArtistMusicListFragment fragment) {
                    fragment.adapter = new AlbumSongsController();
                }

                @Override
                public void onAttach(MainFragment fragment) {
                }

                @Override
                public void configure(MusicPlayingFragment fragment) {
                }

                @Override
                public void onAttach(LibraryFragment fragment) {
                }
            }

            public ActivityCImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public FragmentComponentBuilder fragmentComponentBuilder() {
                // A new builder each call, carrying this activity component and its retained
                // parent.
                return new FragmentCBuilder(this.appComponent, this.activityRetainedComponentImpl, this.self);
            }

            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // The Application comes from the module context's getApplicationContext(). If that
                // context is not an Application, the cast throws ClassCastException.
                Application applicationContext = (Application) PlayerModule.provideContext(this.appComponent.applicationContextModule).getApplicationContext();
                Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
                // Names of the view models this factory may create. The names must match the keys
                // of the map in ViewModelComponentImpl.getHiltViewModelMap.
                ImmutableSet<String> viewModelKeys = ImmutableSet.of("com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel",
                        "com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel");
                // A fresh view model builder per call, tied to this activity's retained component,
                // so view models created through it hang under that retained scope.
                Builder viewModelComponentBuilder = new Builder(this.appComponent, this.activityRetainedComponentImpl);
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(applicationContext, viewModelKeys, viewModelComponentBuilder);
            }

            @Override
            public void attach(MainActivity mainActivity) {
            }
        }
    }

    /**
     * Service-level component that caches a data source factory, an ExoPlayer and its audio
     * attributes. Each cache is filled once with the same sentinel locking used elsewhere.
     */
    public static final class ServiceCImpl extends ServiceBase {
        public final AppComponent appComponent;
        public volatile Object exoPlayer = new Uninitialized();
        public volatile Object dataSourceFactory = new Uninitialized();
        public volatile Object audioAttributes = new Uninitialized();

        public ServiceCImpl(AppComponent appComponent, Service service) {
            this.appComponent = appComponent;
        }

        @Override
        public void injectMusicService(MusicService musicService) {
            // The data source factory is filled first and independently of the player, so a
            // failure while building the player still leaves the factory in place.
            Object factory = this.dataSourceFactory;
            if (factory instanceof Uninitialized) {
                synchronized (factory) {
                    Object currentFactory = this.dataSourceFactory;
                    if (currentFactory instanceof Uninitialized) {
                        Context context = PlayerModule.provideContext(this.appComponent.applicationContextModule);
                        DefaultDataSource.Factory createdFactory = new DefaultDataSource.Factory(context);
                        ReentrancyCheck.check(this.dataSourceFactory, createdFactory);
                        this.dataSourceFactory = createdFactory;
                        currentFactory = createdFactory;
                    }
                    factory = currentFactory;
                }
            }
            musicService.dataSourceFactory = (DefaultDataSource.Factory) factory;
            Object player = this.exoPlayer;
            if (player instanceof Uninitialized) {
                // The attribute lock is taken while the player lock is held. This method is the
                // only place that takes them, always in the order player then attributes.
                synchronized (player) {
                    Object currentPlayer = this.exoPlayer;
                    if (currentPlayer instanceof Uninitialized) {
                        Context provideContext = PlayerModule.provideContext(this.appComponent.applicationContextModule);
                        Object attributes = this.audioAttributes;
                        if (attributes instanceof Uninitialized) {
                            synchronized (attributes) {
                                Object currentAttributes = this.audioAttributes;
                                if (currentAttributes instanceof Uninitialized) {
                                    // Attributes for music content with media usage, cached for
                                    // later player creation in this component.
                                    currentAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
                                    ReentrancyCheck.check(this.audioAttributes, currentAttributes);
                                    this.audioAttributes = currentAttributes;
                                }
                                attributes = currentAttributes;
                            }
                        }
                        // PlayerModule builds the player from the context and these attributes.
                        // The result is cached, so later injections through this component get the
                        // same player.
                        currentPlayer = PlayerModule.provideExoPlayer(provideContext, (AudioAttributes) attributes);
                        ReentrancyCheck.check(this.exoPlayer, currentPlayer);
                        this.exoPlayer = currentPlayer;
                    }
                    player = currentPlayer;
                }
            }
            musicService.exoPlayer = (ExoPlayer) player;
            // Unlike the factory and player, a new FirebaseMusicSource is created on every
            // injection, so it is never shared between services.
            musicService.firebaseMusicSource = new FirebaseMusicSource(PlayerModule.provideContext(this.appComponent.applicationContextModule));
        }
    }
}
